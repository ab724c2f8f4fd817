// Stand-in for the TooMee offer-wall SDK (com.toomee.mengplus, no public artifact): keeps the session and opens the wall page.
package com.toomee.mengplus.manager;

import android.content.Context;
import android.content.Intent;

import com.toomee.mengplus.common.widget.TooMeeImageLoader;

public class TooMeeManager {
    public static String channelId;
    public static String userId;
    public static String token;

    public static void init(Context context, String channel, String user, String tok, String deviceInfo, TooMeeImageLoader loader) {
        channelId = channel;
        userId = user;
        token = tok;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, TooMeeActivity.class).putExtra("channelId", channelId).putExtra("userId", userId));
    }
}
