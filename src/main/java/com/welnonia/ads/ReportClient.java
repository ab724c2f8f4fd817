/*
 * Sends JSON to two remote endpoints on a shared thread pool. requestConfig posts app details and
 * passes the response body to a ConfigCallback. reportEvent and reportEventWithLid post a
 * one-element array describing an event and do not read the reply. Each build method assembles its
 * JSON from system properties, the Android ID, package data and the fixed version string. If
 * building throws, it returns fixed fallback text. All network work runs off the calling thread,
 * so callbacks arrive on a pool thread.
 */
package com.welnonia.ads;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportClient {

    /**
     * Three core threads, up to eight in total, and extra threads end after three idle seconds.
     * While the core threads are busy, tasks fill the 128-slot queue first, and extra threads
     * start only once the queue is full. Past that point, execute throws
     * RejectedExecutionException in the caller.
     */
    public static ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 8, 3, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(128));

    public final String version;

    public static ReportClient instance = null;

    /**
     * Creates the shared instance on the first call.
     */
    public static ReportClient getInstance() {
        if (instance == null) {
            instance = new ReportClient();
        }
        return instance;
    }

    public ReportClient() {
        // Sent as "version" in app info and as "sv" in events.
        version = "158";
    }

    /**
     * 获取应用信息
     */
    private String buildAppInfo(Context context) {

        // Prefers the aid_hfn system property, then aid, then an empty string.
        String aid = System.getProperty("aid_hfn", System.getProperty("aid", ""));
        String androidId = android.provider.Settings.System.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        try {
            JSONObject info = new JSONObject();
            info.put("aid", aid);
            info.put("androidId", androidId);
            info.put("version", version);
            info.put("packageName", context.getPackageName());
            // Looks up the app label by resource id. An app whose label is not a resource has
            // labelRes 0, so the lookup throws and the string "null" is stored instead.
            try {
                String name = context.getResources().getString(context.getApplicationInfo().labelRes);
                info.put("appName", name);
            } catch (Exception ex) {
                info.put("appName", "null");
            }
            return info.toString();
        } catch (Exception ex) {
        }
        // Returned only when building the JSON throws.
        return "{}";
    }

    /**
     * 获取打点事件信息
     */
    private String buildEventJson(Context context, String type) {

        try {
            JSONObject info = new JSONObject();
            info.put("aid", System.getProperty("aid_hfn", System.getProperty("aid", "")));
            info.put("cid", "yxh01");
            info.put("uid", context.getPackageName());
            info.put("anid", android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
            info.put("sv", version);
            info.put("type", type);
            info.put("bt", "pango");
            info.put("lid", "pango");
            // Client time in milliseconds, sent as a string.
            info.put("ct", "" + System.currentTimeMillis());
            info.put("f7", "11223344");
            // The event object goes into a one-element array, and "[{}]" is the fallback when
            // building fails.
            JSONArray arr = new JSONArray();
            arr.put(info);
            return arr.toString();

        } catch (Exception ex) {
        }
        return "[{}]";
    }

    /**
     * 获取打点事件信息
     */
    private String buildEventJsonWithLid(Context context, String type, String lid) {

        try {
            JSONObject info = new JSONObject();
            info.put("aid", System.getProperty("aid_hfn", System.getProperty("aid", "")));
            info.put("cid", "yxh01");
            info.put("uid", context == null ? "null" : context.getPackageName());
            info.put("anid", context == null ? "anid" : android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
            info.put("sv", version);
            info.put("type", type);
            info.put("bt", "pango");
            info.put("lid", lid);
            info.put("ct", "" + System.currentTimeMillis());
            info.put("f7", "11223344");
            JSONArray arr = new JSONArray();
            arr.put(info);
            return arr.toString();

        } catch (Exception ex) {
        }
        return "[{}]";
    }

    public void requestConfig(final Context context, final ConfigCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    final String config = "https://config.example:9088/pango/config";
                    // The body is built before the connection opens. Even the "{}" fallback is
                    // non-empty, so a body is always copied.
                    byte[] postBytes = buildAppInfo(context).getBytes();
                    connection = ConnectionFactory.openConnection(new URL(config));
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(4000);
                    connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    OutputStream postStream = connection.getOutputStream();
                    if (postBytes != null && postBytes.length > 0) {
                        // The body is copied through StreamWrappers.OutputStreamWrapper with a
                        // fixed numeric argument. The response is read through the input wrapper
                        // with the same argument.
                        FileUtils.copyStream(new ByteArrayInputStream(postBytes), new StreamWrappers.OutputStreamWrapper(postStream, 120190326));
                    }
                    postStream.flush();
                    postStream.close();
                    connection.connect();
                    int responseCode = connection.getResponseCode();
                    // Only 200 and 206 count as success.
                    if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
                        // With no callback, a success returns here without reading the body, and
                        // finally still disconnects.
                        if (callback == null) return;
                        byte[] data = FileUtils.readBytes(new StreamWrappers.InputStreamWrapper(connection.getInputStream(), 120190326));
                        if (data != null) {
                            String string = new String(data);
                            callback.onSuccess(string);
                        } else {
                            // A null body is reported as error code 500.
                            callback.onError(500, "no config");
                        }
                    } else if (callback != null) {
                        callback.onError(responseCode, "no config");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (callback != null) {
                        // Any exception, including a failed connection or bad response, is
                        // reported as code 404 with the exception text.
                        callback.onError(404, ex.toString());
                    }
                } finally {
                    if (connection != null) connection.disconnect();
                }
            }
        });
    }

    public void reportEvent(final Context context, final String type) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    String json = buildEventJson(context, type);
                    final String config = "https://report.example:9190/log/biz";
                    connection = ConnectionFactory.openConnection(new URL(config));
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(4000);
                    connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    OutputStream postStream = connection.getOutputStream();
                    postStream.write(json.getBytes());
                    postStream.flush();
                    postStream.close();
                    connection.connect();

                    // The response code is read to finish the exchange. The body is never read,
                    // and failures are only printed.
                    int responseCode = connection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
                        // A successful reply disconnects here and again in finally.
                        connection.disconnect();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (connection != null) connection.disconnect();
                }
            }
        });
    }

    /**
     * Same request as reportEvent, but the JSON carries the caller's lid and tolerates a null
     * context.
     */
    public void reportEventWithLid(final Context context, final String type, final String lid) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    String json = buildEventJsonWithLid(context, type, lid);
                    final String config = "https://report.example:9190/log/biz";
                    connection = ConnectionFactory.openConnection(new URL(config));
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(4000);
                    connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    OutputStream postStream = connection.getOutputStream();
                    postStream.write(json.getBytes());
                    postStream.flush();
                    postStream.close();
                    connection.connect();

                    int responseCode = connection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
                        connection.disconnect();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (connection != null) connection.disconnect();
                }
            }
        });
    }
}
