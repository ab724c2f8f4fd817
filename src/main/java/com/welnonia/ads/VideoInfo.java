/*
 * Serializable holder for one video URL, which may be null.
 */
package com.welnonia.ads;

import java.io.Serializable;

public class VideoInfo implements Serializable {
    public String videoUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

}
