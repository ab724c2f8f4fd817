package com.leo.android.videoplayer.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * A controller layer laid over the video view. A controller that also implements VideoPlayerListener
 * gets the player's events.
 */
public abstract class BaseVideoController extends FrameLayout {
    public BaseVideoController(Context context) {
        this(context, null);
    }

    public BaseVideoController(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** The player this layer sits on, when that player is a PlayerControl; null otherwise. */
    @Nullable
    public PlayerControl getVideoControl() {
        return getParent() instanceof PlayerControl ? (PlayerControl) getParent() : null;
    }

    /** Puts the layer's views back as they were before playing. */
    public void resetView() {
    }
}
