// Stand-in for SVGAPlayer's SVGAImageView (com.opensource.svgaplayer, not served): shows the entity's picture while it
// plays its frames (loops times, 0 = once here), reports each frame and the end, and clears after stop when asked.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SVGAImageView extends AppCompatImageView {
    private SVGAVideoEntity videoItem;
    private SVGACallback callback;
    private boolean clearsAfterStop = true;
    private int loops;
    private int generation;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getClearsAfterStop() {
        return clearsAfterStop;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
        setImageBitmap(videoItem == null ? null : videoItem.picture);
    }

    public void stepToFrame(int frame, boolean andPlay) {
        if (videoItem == null) {
            return;
        }
        final int run = ++generation;
        final int total = videoItem.frames * Math.max(1, loops);
        final long frameMillis = 1000L / videoItem.fps;
        if (callback != null) {
            callback.onStep(frame, (frame + 1) / (double) videoItem.frames);
        }
        if (!andPlay) {
            return;
        }
        for (int i = frame + 1; i < total; i++) {
            final int f = i;
            postDelayed(() -> {
                if (run == generation && callback != null) {
                    callback.onStep(f % videoItem.frames, (f % videoItem.frames + 1) / (double) videoItem.frames);
                }
            }, (i - frame) * frameMillis);
        }
        postDelayed(() -> {
            if (run != generation) {
                return;
            }
            if (clearsAfterStop) {
                setImageDrawable(null);
            }
            if (callback != null) {
                callback.onFinished();
            }
        }, (total - frame) * frameMillis);
    }
}
