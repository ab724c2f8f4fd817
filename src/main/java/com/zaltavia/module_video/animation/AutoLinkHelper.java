/*
 * Shows text in an AutoLinkTextView with hashtags, mentions and URLs made clickable, and logs taps
 * on mentions and hashtags.
 */
package com.zaltavia.module_video.animation;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.zaltavia.module_video.view.autolinktextview.AutoLinkMode;
import com.zaltavia.module_video.view.autolinktextview.AutoLinkTextView;

public class AutoLinkHelper {
    public static void bindAutoLinkText(String content, AutoLinkTextView id) {
        // Null or empty content returns early, leaving the view's visibility as it was.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        id.setVisibility(View.VISIBLE);

        id.addAutoLinkMode(AutoLinkMode.MODE_HASHTAG, AutoLinkMode.MODE_MENTION,
                AutoLinkMode.MODE_URL);
        id.setText(content);
        // Every click passes the mode and the matched text to onAutoLinkClick.
        id.setAutoLinkOnClickListener((autoLinkMode, matchedText) ->
                onAutoLinkClick(autoLinkMode, matchedText));
    }

    private static void onAutoLinkClick(AutoLinkMode mode, String content) {
        // URL taps reach the default branch and do nothing.
        switch (mode) {
            case MODE_MENTION:
                Log.i("minfo", "at " + content);
                break;
            case MODE_HASHTAG:
                Log.i("minfo", "话题 " + content);
                break;
            default:
                break;

        }
    }
}
