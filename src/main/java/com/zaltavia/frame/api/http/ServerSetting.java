package com.zaltavia.frame.api.http;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;

/**
 * The one setting that points the app's HTTP clients at another server (the system property
 * "app.server", e.g. http://127.0.0.1:8080): path and query are kept. Without it the code's own URLs stand.
 */
public class ServerSetting {
    public static final String PROPERTY = "app.server";

    public static HttpUrl redirect(HttpUrl url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        HttpUrl target = HttpUrl.get(server);
        return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }

    public static final Interceptor INTERCEPTOR = chain -> {
        HttpUrl url = redirect(chain.request().url());
        return chain.proceed(chain.request().newBuilder().url(url).build());
    };
}
