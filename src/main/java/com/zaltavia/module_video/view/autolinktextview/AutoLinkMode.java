package com.zaltavia.module_video.view.autolinktextview;

/** The kinds of link an AutoLinkTextView makes clickable. */
public enum AutoLinkMode {
    MODE_HASHTAG("#[^#\\s]+#?"),
    MODE_MENTION("@[\\w\\u4e00-\\u9fa5]+"),
    MODE_URL("https?://[^\\s]+");

    final String pattern;

    AutoLinkMode(String pattern) {
        this.pattern = pattern;
    }
}
