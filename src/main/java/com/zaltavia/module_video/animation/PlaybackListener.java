package com.zaltavia.module_video.animation;

/**
 * Callbacks that report each change in playback state to the implementer.
 */
public interface PlaybackListener {
    void onPlay(); // 恢复播放

    void onPause(); // 暂停播放

    void onStop(); // 停止播放

    void onComplete(); // 播放结束
}
