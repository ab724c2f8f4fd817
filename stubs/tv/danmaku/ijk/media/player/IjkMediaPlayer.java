// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer (native libs can't load here): it plainly steps
// prepare -> first frame -> progress -> completion on the main looper, with a fixed length per source.
package tv.danmaku.ijk.media.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;
    /** Length every source is given, in ms. */
    public static final long DURATION = 15_000L;

    public interface OnNativeInvokeListener {
        boolean onNativeInvoke(int what, Bundle args);
    }

    public final Map<String, Long> options = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String path;
    private boolean prepared, playing, looping;
    private long position, startedAt;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnInfoListener onInfo;
    private OnErrorListener onError;
    private final Runnable complete = this::complete;

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
    }

    @Override public void setDataSource(String path) { this.path = path; }

    public String getDataSource() { return path; }

    @Override public void prepareAsync() {
        handler.post(() -> {
            if (path == null || path.isEmpty()) {
                if (onError != null) onError.onError(this, 1, -1004);
                return;
            }
            prepared = true;
            if (onPrepared != null) onPrepared.onPrepared(this);
        });
    }

    @Override public void start() {
        if (!prepared || playing) return;
        boolean first = position == 0;
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(complete, DURATION - position);
        if (first && onInfo != null) onInfo.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
    }

    private void complete() {
        playing = false;
        position = 0;
        if (looping) { start(); return; }
        position = DURATION;
        if (onCompletion != null) onCompletion.onCompletion(this);
    }

    @Override public void pause() {
        if (!playing) return;
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(complete);
    }

    @Override public void stop() { pause(); prepared = false; }

    @Override public void release() { stop(); handler.removeCallbacksAndMessages(null); onPrepared = null; onCompletion = null; onInfo = null; onError = null; }

    @Override public boolean isPlaying() { return playing; }

    @Override public long getCurrentPosition() {
        return playing ? Math.min(DURATION, position + SystemClock.uptimeMillis() - startedAt) : position;
    }

    @Override public long getDuration() { return prepared ? DURATION : 0; }

    @Override public void seekTo(long msec) {
        boolean wasPlaying = playing;
        pause();
        position = msec;
        if (wasPlaying) start();
    }

    @Override public void setLooping(boolean looping) { this.looping = looping; }

    @Override public void setOnPreparedListener(OnPreparedListener l) { onPrepared = l; }

    @Override public void setOnCompletionListener(OnCompletionListener l) { onCompletion = l; }

    @Override public void setOnInfoListener(OnInfoListener l) { onInfo = l; }

    @Override public void setOnErrorListener(OnErrorListener l) { onError = l; }
}
