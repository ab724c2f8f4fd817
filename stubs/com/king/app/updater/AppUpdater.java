// Stand-in for com.king.app.updater.AppUpdater (AppUpdater by jenly1314), no registry serves it.
package com.king.app.updater;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import androidx.core.content.FileProvider;

import com.king.app.updater.callback.UpdateCallback;
import com.zaltavia.frame.api.http.ServerSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import okhttp3.HttpUrl;

/**
 * Downloads the apk on a plain thread (no service, no notification; the URL follows the app's server
 * setting), reports on the main thread, then asks the system installer to open it through the
 * FileProvider "<package>.fileProvider".
 */
public class AppUpdater {
    private static final Set<String> RUNNING = Collections.synchronizedSet(new HashSet<>());

    private final Context context;
    private final Builder config;
    private final Handler main = new Handler(Looper.getMainLooper());
    private UpdateCallback callback;

    private AppUpdater(Context context, Builder config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    public AppUpdater setUpdateCallback(UpdateCallback callback) {
        this.callback = callback;
        return this;
    }

    public void start() {
        if (!RUNNING.add(config.url)) {
            post(() -> callback.onDownloading(true));
            return;
        }
        new Thread(this::download, "AppUpdater").start();
    }

    private void download() {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File apk = new File(dir != null ? dir : context.getCacheDir(), config.filename);
        try {
            // an apk of the asked version already downloaded is used again
            if (config.versionCode > 0 && apk.exists()) {
                PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
                if (info != null && info.versionCode == config.versionCode) {
                    finish(apk);
                    return;
                }
            }
            post(() -> callback.onStart(config.url));
            HttpURLConnection conn = (HttpURLConnection) ServerSetting.redirect(HttpUrl.get(config.url)).url().openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            if (conn.getResponseCode() >= 400) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + config.url);
            }
            long total = conn.getContentLengthLong();
            File tmp = new File(apk.getPath() + ".tmp");
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : -1;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        final long progress = done;
                        post(() -> callback.onProgress(progress, total, true));
                    }
                }
            } finally {
                conn.disconnect();
            }
            if (apk.exists() && !apk.delete() || !tmp.renameTo(apk)) {
                throw new IOException("cannot write " + apk);
            }
            finish(apk);
        } catch (Exception e) {
            post(() -> callback.onError(e));
        } finally {
            RUNNING.remove(config.url);
        }
    }

    private void finish(File apk) {
        main.post(() -> {
            if (callback != null) {
                callback.onFinish(apk);
            }
            if (config.vibrate) {
                try {
                    ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
                } catch (Exception ignored) {
                    // no VIBRATE permission
                }
            }
            try {
                Uri uri = Build.VERSION.SDK_INT >= 24
                        ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apk)
                        : Uri.fromFile(apk);
                context.startActivity(new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(uri, "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
            } catch (Exception ignored) {
                // no FileProvider declared or no installer: the file stays downloaded
            }
        });
    }

    private void post(Runnable r) {
        if (callback != null) {
            main.post(r);
        }
    }

    public static class Builder {
        private String url;
        private int versionCode;
        private String filename = "update.apk";
        private boolean vibrate;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder setFilename(String filename) {
            this.filename = filename;
            return this;
        }

        public Builder setVibrate(boolean vibrate) {
            this.vibrate = vibrate;
            return this;
        }

        public AppUpdater build(Context context) {
            return new AppUpdater(context, this);
        }
    }
}
