// Stand-in for com.lzy.okgo.OkGo (OkGo 3.x, shrunk to com.c.a.b_2), no registry serves it: a() = getInstance, a(app) = init, a(url) = get(url), b(callback) = execute.
package com.c.a;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.c.a.c.d_2;
import com.c.a.j.f;
import com.zaltavia.frame.api.http.ServerSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public final class b_2 {
    private static final b_2 INSTANCE = new b_2();
    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(ServerSetting.INTERCEPTOR).build();

    private b_2() {
    }

    public static b_2 a() {
        return INSTANCE;
    }

    public b_2 a(Application app) {
        return this;
    }

    public static <T> Request<T> a(String url) {
        return new Request<>(url);
    }

    /** A GET request; b() downloads the reply body into the callback's file and reports on the main thread. */
    public static final class Request<T> {
        private final String url;

        Request(String url) {
            this.url = url;
        }

        public void b(final d_2 callback) {
            INSTANCE.client.newCall(new okhttp3.Request.Builder().url(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        response.close();
                        return;
                    }
                    File dir = new File(callback.destFileDir);
                    dir.mkdirs();
                    final File file = new File(dir, callback.destFileName);
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    }
                    new Handler(Looper.getMainLooper()).post(() -> callback.c(new f<>(file)));
                }
            });
        }
    }
}
