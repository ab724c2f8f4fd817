package com.cmcm.cmgame.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.zaltavia.frame.api.http.ServerSetting;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The game box's HTTP client (pointed at the server setting app.server when it is set). */
public class HttpUtils {

    public static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(ServerSetting.INTERCEPTOR)
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public interface HttpCallback {
        void onSuccess(String resp);

        void onFailure(Throwable throwable);
    }

    /** POSTs body with headers; the reply text (HTTP 2xx) or the failure goes to callback, on the client's thread. */
    public static void request(String url, Headers headers, RequestBody body, final HttpCallback callback) {
        Request request = new Request.Builder().url(url).headers(headers).post(body).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        callback.onFailure(new IOException("HTTP " + r.code() + " " + call.request().url()));
                        return;
                    }
                    callback.onSuccess(r.body().string());
                }
            }
        });
    }

    /**
     * The reply text of url: a POST of body, else of params as a JSON object, else a GET. Throws on a
     * network failure or an HTTP status other than 2xx.
     */
    public static String requestString(String url, Map<String, Object> params, String body) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        if (body == null && params != null) {
            body = JsonUtils.toJson(params);
        }
        if (body != null) {
            builder.post(RequestBody.create(MEDIA_TYPE, body));
        }
        try (Response response = CLIENT.newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            return response.body().string();
        }
    }

    /** POSTs params as JSON and parses the reply into cls; null when the request or the parse fails. */
    public static <T> T requestObject(String url, Map<String, Object> params, Class<T> cls) {
        try {
            return new Gson().fromJson(requestString(url, params, null), cls);
        } catch (Exception e) {
            Log.e("gamesdk_Http", "request " + url + " failed", e);
            return null;
        }
    }
}
