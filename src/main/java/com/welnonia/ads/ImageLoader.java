package com.welnonia.ads;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches an image's bytes in the background; the listener hears on the main thread.
 */
public class ImageLoader {
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface ImageListener {
        void onStart();

        void onSuccess(ImageResult result);

        void onFailed(ImageResult result);

        void onBytesLoaded(String url, byte[] data);
    }

    public static class ImageResult {
        public final String url;

        public ImageResult(String url) {
            this.url = url;
        }
    }

    public void load(final String url, final ImageListener listener, int width, int height) {
        main.post(listener::onStart);
        executor.execute(() -> {
            try {
                HttpURLConnection connection = ConnectionFactory.openConnection(new URL(url));
                try (InputStream in = connection.getInputStream()) {
                    final byte[] data = FileUtils.readBytes(in);
                    main.post(() -> listener.onBytesLoaded(url, data));
                }
            } catch (Exception e) {
                main.post(() -> listener.onFailed(new ImageResult(url)));
            }
        });
    }
}
