/*
 * Sets out the operations a video view gives its controller: position, duration and buffer
 * queries, seeking, source setup, lock and mute, full and tiny screen, and pause, resume, stop and
 * release.
 */
package com.leo.android.videoplayer.core;

import android.net.Uri;

public interface PlayerControl {

    boolean getLockState();

    void setLock(boolean locked);

    int getBufferPercentage();

    long getCurrentPosition();

    void seekTo(long pos);

    void setUrlAndPosition(Uri url, Long position);

    void setVideoController(BaseVideoController mediaController);

    /**
     * Registered listeners receive VideoPlayerListener events.
     */
    void addPlayerListener(VideoPlayerListener onVideoViewStateChangeListener);

    boolean isPlaying();

    long getDuration();

    void setMute(boolean state);

    void setMediaIntercept(MediaInterceptor mediaIntercept);

    boolean isPrepared();

    void setDataSource(Uri uri);

    void setUrl(Uri uri);

    void startFullScreen();

    void stopFullScreen();

    boolean isFullScreen();

    void enterTinyScreen();

    void stopPlayback();

    void pause();

    void toggleLock();

    void release();

    void resume();
}
