package com.leo.android.videoplayer.log;

import android.net.Uri;

/** Turns a video address into the source the player opens. */
public class MediaSourceFactory {
    public static Uri create(String url) {
        return Uri.parse(url);
    }
}
