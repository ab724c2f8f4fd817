// Stand-in for the channel reader (obfuscated Walle ChannelReader, com.e.a.a.i; no registry serves it): no channel is written into this build, so the default comes back.
package com.e.a.a;

import android.content.Context;

public class i {
    public static String a(Context context, String defaultChannel) {
        return defaultChannel;
    }
}
