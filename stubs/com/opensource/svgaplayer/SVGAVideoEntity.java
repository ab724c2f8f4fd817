// Stand-in for SVGAPlayer's SVGAVideoEntity (com.opensource.svgaplayer, not served): a parsed animation, here the
// asset's picture shown for its frames.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;

public class SVGAVideoEntity {
    final Bitmap picture;
    final int frames;
    final int fps;

    SVGAVideoEntity(Bitmap picture, int frames, int fps) {
        this.picture = picture;
        this.frames = frames;
        this.fps = fps;
    }
}
