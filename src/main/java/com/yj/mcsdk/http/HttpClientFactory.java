package com.yj.mcsdk.http;

import com.yj.mcsdk.http.download.DownloadRequest;
import com.yj.mcsdk.http.request.HttpRequest;
import com.zaltavia.frame.api.http.ServerSetting;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/** The SDK's one OkHttp client (pointed at the server setting) and its requests. */
public class HttpClientFactory {
    private static OkHttpClient client;

    public static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .addInterceptor(ServerSetting.INTERCEPTOR)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    public static HttpRequest.HttpRequestChain post(String url) {
        return new HttpRequest.HttpRequestChain(url);
    }

    public static HttpRequest.HttpRequestChain request(String url) {
        return post(url);
    }

    public static HttpRequest.HttpRequestChain createRequest(String url) {
        return post(url);
    }

    /** Cancels the queued and running calls tagged tag. */
    public static void cancel(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call c : client().dispatcher().queuedCalls()) {
            if (tag.equals(c.request().tag())) {
                c.cancel();
            }
        }
        for (Call c : client().dispatcher().runningCalls()) {
            if (tag.equals(c.request().tag())) {
                c.cancel();
            }
        }
    }

    /** Starts over for tag: its calls are cancelled. */
    public static void init(Object tag) {
        cancel(tag);
    }

    public static class DownloadClient {
        public static DownloadRequest.Builder create(String url) {
            return new DownloadRequest.Builder(url);
        }

        public static DownloadRequest.Builder newRequest(String url) {
            return create(url);
        }

        public static void cancel(Object tag) {
            HttpClientFactory.cancel(tag);
        }
    }
}
