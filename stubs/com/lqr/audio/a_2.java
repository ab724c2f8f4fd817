// Stand-in for com.lqr.audio.AudioPlayManager (LQRAudioRecord, shrunk to a_2), no registry serves it: a() = getInstance, a(ctx, uri, l) = startPlay, b() = stopPlay.
package com.lqr.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.zaltavia.frame.api.http.ServerSetting;

import okhttp3.HttpUrl;

public final class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private MediaPlayer player;
    private Uri playing;
    private e_2 listener;

    public static a_2 a() {
        return INSTANCE;
    }

    /** Stops what plays (its listener hears onStop), then plays the uri (http through the app's server setting). */
    public void a(Context context, Uri uri, e_2 l) {
        b();
        HttpUrl http = HttpUrl.parse(uri.toString());
        Uri source = http == null ? uri : Uri.parse(ServerSetting.redirect(http).toString());
        playing = uri;
        listener = l;
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        try {
            mp.setDataSource(context, source);
            mp.setOnPreparedListener(p -> {
                p.start();
                if (listener != null) {
                    listener.a(playing);
                }
            });
            mp.setOnCompletionListener(p -> {
                e_2 done = listener;
                Uri u = playing;
                release();
                if (done != null) {
                    done.c(u);
                }
            });
            mp.setOnErrorListener((p, what, extra) -> {
                b();
                return true;
            });
            mp.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            b();
        }
    }

    public void b() {
        e_2 stopped = listener;
        Uri u = playing;
        if (player == null) {
            return;
        }
        try {
            player.stop();
        } catch (IllegalStateException ignored) {
        }
        release();
        if (stopped != null) {
            stopped.b(u);
        }
    }

    private void release() {
        if (player != null) {
            player.release();
        }
        player = null;
        playing = null;
        listener = null;
    }
}
