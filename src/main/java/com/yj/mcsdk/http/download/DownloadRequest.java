package com.yj.mcsdk.http.download;

import com.yj.mcsdk.http.HttpClientFactory;
import com.yj.mcsdk.http.download.listener.DownloadProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/** Downloads a file (an APK) into a directory on the calling thread. */
public class DownloadRequest {

    public static class Builder {
        private final String url;
        private String directory;
        private Object tag;
        private DownloadProgressListener listener;

        public Builder(String url) {
            this.url = url;
        }

        public Builder directory(String dir) {
            this.directory = dir;
            return this;
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder progressListener(DownloadProgressListener l) {
            this.listener = l;
            return this;
        }

        public Builder listener(DownloadProgressListener l) {
            return progressListener(l);
        }

        /** The downloaded file's path; throws when the download fails. */
        public String execute() throws IOException {
            HttpUrl u = HttpUrl.get(url);
            String name = u.pathSegments().isEmpty() ? "download.apk" : u.pathSegments().get(u.pathSegments().size() - 1);
            if (name.isEmpty()) {
                name = "download.apk";
            }
            File dir = new File(directory);
            dir.mkdirs();
            File out = new File(dir, name);
            Request r = new Request.Builder().url(u).tag(tag == null ? url : tag).build();
            try (Response response = HttpClientFactory.client().newCall(r).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("download failed: HTTP " + response.code());
                }
                long total = response.body().contentLength();
                long done = 0;
                try (InputStream in = response.body().byteStream(); OutputStream os = new FileOutputStream(out)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        os.write(buf, 0, n);
                        done += n;
                        if (listener != null) {
                            listener.onProgress(total > 0 ? (int) (done * 100 / total) : 0, done, total);
                        }
                    }
                }
            }
            return out.getPath();
        }
    }
}
