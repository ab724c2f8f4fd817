package cn.zenbedex.android.bugly.stats;

import android.os.Build;
import android.text.TextUtils;
import android.util.StringBuilderPrinter;

import cn.zenbedex.android.bugly.codec.Base64;
import cn.zenbedex.android.bugly.codec.Md5Util;
import cn.zenbedex.android.bugly.codec.NetworkUtils;
import cn.zenbedex.android.bugly.device.DeviceInfo;
import cn.zenbedex.android.shell.device.StringDecoder;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 收集SDK相关信息及日志，并且上报到服务端。
 */
public class StatsUploader {
    private static String requestMethod = StringDecoder.decode("", "", "");

    private static int expectedResponseCode = 200;

    private static int reportType = 2;

    private static int attemptCount = 3;

    private static HashMap buildParams(String content, int attempt) throws UnsupportedEncodingException {
        HashMap params = new HashMap(15);
        params.put(StringDecoder.decode("", "", ""), DeviceInfo.getAppKey());
        params.put(StringDecoder.decode("", "", ""), DeviceInfo.getChannel());
        params.put(StringDecoder.decode("", "", ""), DeviceInfo.getPackageName());
        params.put(StringDecoder.decode("", "", ""), DeviceInfo.getVersionName());
        params.put(StringDecoder.decode("", "", ""), StringDecoder.decode("", "", ""));
        params.put(StringDecoder.decode("", "", ""), Build.BRAND);
        params.put(StringDecoder.decode("", "", ""), Build.MODEL);
        params.put(StringDecoder.decode("", "", ""), String.valueOf(Build.VERSION.SDK_INT));
        String supportedAbis = DeviceInfo.getSupportedAbis();
        params.put(StringDecoder.decode("", "", ""), supportedAbis);
        String fingerprint = Build.FINGERPRINT;
        fingerprint = Md5Util.md5Middle16(fingerprint);
        params.put(StringDecoder.decode("", "", ""), fingerprint);
        params.put(StringDecoder.decode("", "", ""), String.valueOf(DeviceInfo.getSourceType()));
        params.put(StringDecoder.decode("", "", ""), String.valueOf(attempt));
        long timestamp = System.currentTimeMillis();
        params.put(StringDecoder.decode("", "", ""), String.valueOf(timestamp));
        String networkType = NetworkUtils.getNetworkType();
        params.put(StringDecoder.decode("", "", ""), networkType);
        StringBuilder builder = new StringBuilder();
        StringBuilderPrinter printer = new StringBuilderPrinter(builder);
        String firstLine = fingerprint + StringDecoder.decode("", "", "") + networkType;
        printer.println(firstLine);
       String deviceLine = Build.BRAND + StringDecoder.decode("", "", "") + Build.MODEL+StringDecoder.decode("", "", "") +
                Build.VERSION.RELEASE+StringDecoder.decode("", "", "")
                +supportedAbis;
        printer.println(deviceLine);
        printer.println(content);
        byte[] encoded = Base64.encode(builder.toString().getBytes());
        String encodedContent = new String(encoded, StringDecoder.decode("", "", ""));
        params.put(StringDecoder.decode("", "", ""), encodedContent);
        return params;
    }

    public static boolean report(String url, String stackTrace) {
        try {
            HashMap params = buildParams(stackTrace, attemptCount);
            return postForm(url, params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean postForm(String url, Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        Set entries = params.entrySet();
        Iterator iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String value = (String) entry.getValue();
            if (TextUtils.isEmpty(value))
                continue;
            try {
                String encodedValue = URLEncoder.encode(value, StringDecoder.decode("", "", ""));
                value = encodedValue;
            } catch (Throwable e) {
            }
            String key = (String) entry.getKey();
            builder.append(key);
            String separator = StringDecoder.decode("", "", "");
            builder.append(separator);
            builder.append(value);
            separator = StringDecoder.decode("", "", "");
            builder.append(separator);
        }
        int i = builder.length();
        if (i > 0) {
            int j = builder.length();
            int k = 1;
            j -= k;
            builder.deleteCharAt(j);
        }
        try {
            URL req = new URL(url);
            String body = builder.toString();
            String charset = StringDecoder.decode("", "", "");
            byte[] postData = body.getBytes(charset);
            return sendRequest(req, requestMethod, postData);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean sendRequest(URL req, String method, byte[] postData) {
        OutputStream out = null;
        HttpURLConnection conn = null;
        boolean success = false;
        try {
            // 连接目标网络地址
            conn = (HttpURLConnection) req.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod(method);
            out = conn.getOutputStream();
            out.write(postData);
            out.flush();
            int responseCode = conn.getResponseCode();
            int expectedCode = expectedResponseCode;
            if (responseCode == expectedCode) {
                success = true;
            }
        }catch(Throwable e){
        }finally {
            NetworkUtils.closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return success;
    }

    public static boolean reportWithType(String url, String report) {
        try {
            HashMap params = buildParams(report, reportType);
            return postForm(url, params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return false;
    }
}
