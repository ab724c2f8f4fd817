package com.zaltavia.module_video.view.autolinktextview;

/** Told of a tap on a link of an AutoLinkTextView. */
public interface AutoLinkOnClickListener {
    void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText);
}
