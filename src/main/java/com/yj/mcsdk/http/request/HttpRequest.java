package com.yj.mcsdk.http.request;

import android.os.Handler;
import android.os.Looper;

import com.yj.mcsdk.http.HttpClientFactory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Requests of the SDK's HTTP client. */
public class HttpRequest {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * One POST being built: body, headers, query parameters and a tag (HttpClientFactory.cancel).
     * execute(callback)/enqueue run it in the background and answer on the main thread;
     * execute(Class, Class)/perform run it on the calling thread, replying null when it fails.
     */
    public static class HttpRequestChain {
        private final HttpUrl.Builder url;
        private final Request.Builder request = new Request.Builder();
        private RequestBody body = RequestBody.create(null, new byte[0]);
        private Object tag;

        public HttpRequestChain(String url) {
            this.url = HttpUrl.get(url).newBuilder();
        }

        public HttpRequestChain setBody(RequestBody body) {
            this.body = body;
            return this;
        }

        public HttpRequestChain body(RequestBody body) {
            return setBody(body);
        }

        public HttpRequestChain addHeader(String name, String value) {
            if (value != null) {
                request.addHeader(name, value);
            }
            return this;
        }

        public HttpRequestChain header(String name, String value) {
            return addHeader(name, value);
        }

        public HttpRequestChain param(String name, String value) {
            url.addQueryParameter(name, value);
            return this;
        }

        public HttpRequestChain tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public HttpRequestChain withTag(Object tag) {
            return tag(tag);
        }

        private Call newCall() {
            Request r = request.url(url.build()).post(body).tag(tag == null ? url.toString() : tag).build();
            return HttpClientFactory.client().newCall(r);
        }

        public void execute(final HttpCallback<String> callback) {
            newCall().enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    MAIN.post(() -> callback.onException(e));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    final HttpResponse<String, String> reply;
                    try {
                        reply = read(response);
                    } catch (IOException e) {
                        MAIN.post(() -> callback.onException(e));
                        return;
                    }
                    MAIN.post(() -> callback.onResponse(reply));
                }
            });
        }

        public void enqueue(HttpCallback<String> callback) {
            execute(callback);
        }

        public <B, E> HttpResponse<B, E> execute(Class<B> bodyType, Class<E> errorType) {
            try (Response response = newCall().execute()) {
                return (HttpResponse<B, E>) read(response);
            } catch (IOException e) {
                return null;
            }
        }

        public <B, E> HttpResponse<B, E> perform(Class<B> bodyType, Class<E> errorType) {
            return execute(bodyType, errorType);
        }

        private static HttpResponse<String, String> read(Response response) throws IOException {
            try (Response r = response) {
                String text = r.body() == null ? "" : r.body().string();
                return r.isSuccessful() ? new HttpResponse<>(r.code(), text, null) : new HttpResponse<>(r.code(), null, text);
            }
        }
    }
}
