/*
 * Callbacks for player events: preparing, loading and buffering progress, first frame, position
 * updates, pause, completion, errors, stop and full-screen changes.
 */
package com.leo.android.videoplayer.core;

import android.net.Uri;

public interface VideoPlayerListener {

    void onFullScreenChange(boolean fullScreen);

    void onPrepared();

    void onInfo(int what, int extra);

    void onBufferingUpdate(int percent);

    void onFirstFrameStart();

    void updatePlayDuration(long playPosition, long bufferPosition);

    void onCompletion();

    void onError(int errorType, int errorCode,String msg);

    void onLoadStart();

    void onLoadEnd();

    void onLoadProgress(int progress);

    void onPause();

    void startPrepare(Uri url);

    void stopPlayer(boolean playing);
}
