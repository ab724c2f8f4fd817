package com.leo.android.videoplayer.core;

/** Hook a player control accepts (PlayerControl.setMediaIntercept); no caller defines members for it yet. */
public interface MediaInterceptor {
}
