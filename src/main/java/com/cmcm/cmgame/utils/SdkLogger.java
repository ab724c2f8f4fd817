package com.cmcm.cmgame.utils;

import android.util.Log;

/** Debug log of the game box, on when CmGameSdk.init was told debug. */
public class SdkLogger {

    private static boolean debug;

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void log(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }
}
