package com.leo.android.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.leo.android.videoplayer.core.BaseVideoController;
import com.leo.android.videoplayer.core.VideoPlayerListener;
import com.leo.android.videoplayer.ijk.IjkPlayerFactory;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The player view: owns one ijkplayer, reports its states to the listeners (and to a controller
 * that is a listener) and ticks the play progress once a second while playing.
 */
public class IjkVideoView extends FrameLayout {
    public final String TAG = "IjkVideoView";
    private static final long PROGRESS_INTERVAL = 1000L;

    private IMediaPlayer player;
    private IjkPlayerFactory playerFactory = new IjkPlayerFactory.Builder().build();
    private final List<VideoPlayerListener> listeners = new ArrayList<>();
    private VideoPlayerListener playStateListener;
    private BaseVideoController controller;
    private Uri uri;
    private boolean looping, prepared, preparing, completed, targetPlaying, fullScreen, lockOrientation;
    private boolean canUpdateProgress = true;
    private int orientation;
    private Long currentPosition = 0L;
    private final Runnable progressTask = new Runnable() {
        final ProgressUpdateTask task = new ProgressUpdateTask(IjkVideoView.this);

        @Override
        public void run() {
            task.run();
            if (player != null && player.isPlaying()) postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayerFactory(IjkPlayerFactory factory) {
        playerFactory = factory;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) player.setLooping(looping);
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        if (player != null && !uri.equals(this.uri)) releasePlayer();
        this.uri = uri;
    }

    public Uri getVideoURI() {
        return uri;
    }

    /** Hands a player that was already given (and maybe prepared with) this view's source. */
    void usePreparedPlayer(IMediaPlayer preloaded, boolean isPrepared) {
        releasePlayer();
        player = preloaded;
        prepared = isPrepared;
        preparing = !isPrepared;
        bindPlayer();
    }

    public void setPlayStateListener(VideoPlayerListener listener) {
        if (playStateListener != null) listeners.remove(playStateListener);
        playStateListener = listener;
        if (listener != null) listeners.add(listener);
    }

    public void addPlayerListener(VideoPlayerListener listener) {
        listeners.add(listener);
    }

    public List<VideoPlayerListener> getListeners() {
        return listeners;
    }

    public void setVideoController(BaseVideoController controller) {
        if (this.controller != null) {
            removeView(this.controller);
            if (this.controller instanceof VideoPlayerListener) listeners.remove(this.controller);
        }
        this.controller = controller;
        if (controller == null) return;
        if (controller.getParent() != null) ((ViewGroup) controller.getParent()).removeView(controller);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (controller instanceof VideoPlayerListener) listeners.add((VideoPlayerListener) controller);
    }

    public IMediaPlayer getPlayer() {
        return player;
    }

    public void prepare() {
        if (uri == null) return;
        if (player == null) {
            player = playerFactory.create();
            player.setDataSource(uri.toString());
            bindPlayer();
        }
        completed = false;
        for (VideoPlayerListener l : new ArrayList<>(listeners)) l.startPrepare(uri);
        if (prepared) {
            onPrepared();
        } else {
            for (VideoPlayerListener l : new ArrayList<>(listeners)) l.onLoadStart();
            if (!preparing) {
                preparing = true;
                player.prepareAsync();
            }
        }
    }

    private void bindPlayer() {
        player.setLooping(looping);
        player.setOnPreparedListener(mp -> {
            prepared = true;
            preparing = false;
            onPrepared();
        });
        player.setOnInfoListener((mp, what, extra) -> {
            for (VideoPlayerListener l : new ArrayList<>(listeners)) {
                l.onInfo(what, extra);
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) l.onFirstFrameStart();
            }
            return true;
        });
        player.setOnCompletionListener(mp -> {
            completed = true;
            targetPlaying = false;
            removeCallbacks(progressTask);
            currentPosition = player.getDuration();
            for (VideoPlayerListener l : new ArrayList<>(listeners)) l.onCompletion();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            targetPlaying = false;
            for (VideoPlayerListener l : new ArrayList<>(listeners)) l.onError(what, extra, "play error " + what + "/" + extra);
            return true;
        });
    }

    private void onPrepared() {
        for (VideoPlayerListener l : new ArrayList<>(listeners)) {
            l.onLoadEnd();
            l.onPrepared();
        }
        if (targetPlaying) start();
    }

    public void start() {
        targetPlaying = true;
        if (!isInPlaybackState()) return;
        completed = false;
        player.start();
        removeCallbacks(progressTask);
        post(progressTask);
    }

    public void pause() {
        targetPlaying = false;
        if (isInPlaybackState() && player.isPlaying()) {
            player.pause();
            removeCallbacks(progressTask);
            for (VideoPlayerListener l : new ArrayList<>(listeners)) l.onPause();
        }
    }

    public void resume() {
        if (isInPlaybackState() && !player.isPlaying() && !completed) start();
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public boolean isInPlaybackState() {
        return player != null && prepared;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean getCanUpdateProgress() {
        return canUpdateProgress;
    }

    public void setCanUpdateProgress(boolean canUpdateProgress) {
        this.canUpdateProgress = canUpdateProgress;
    }

    public Long getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(Long currentPosition) {
        this.currentPosition = currentPosition;
    }

    public Long getPlayedPosition() {
        return currentPosition;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isLockOrientation() {
        return lockOrientation;
    }

    public void setLockOrientation(boolean lockOrientation) {
        this.lockOrientation = lockOrientation;
    }

    public int getOrientation() {
        return orientation;
    }

    /** 1 portrait, 2 landscape (left side up), 3 reverse landscape (right side up). */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        Activity activity = findActivity();
        if (activity == null) return;
        switch (orientation) {
            case 1: activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); break;
            case 2: activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); break;
            case 3: activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE); break;
            default: break;
        }
    }

    public void resetOrientation() {
        orientation = 0;
    }

    private Activity findActivity() {
        Context c = getContext();
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /** Stops and frees the player; listeners hear stopPlayer(whether it had played to the end). */
    public void release() {
        boolean hadPlayer = player != null;
        boolean wasComplete = completed;
        releasePlayer();
        targetPlaying = false;
        currentPosition = 0L;
        if (hadPlayer) {
            for (VideoPlayerListener l : new ArrayList<>(listeners)) l.stopPlayer(wasComplete);
        }
    }

    private void releasePlayer() {
        removeCallbacks(progressTask);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        preparing = false;
        completed = false;
    }
}
