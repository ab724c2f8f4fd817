package com.cmcm.cmgame.utils;

import android.util.Log;

import java.util.Calendar;

public class StatsReporter {

    /** Whether the time (ms) falls on today's calendar day. */
    public static boolean isToday(long millis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /** Reports an ad action (1 shown, 2 clicked, 3 closed, 4 skipped) of an ad type (4 full-screen video, 7 banner, 8 interstitial) under the caller's key. */
    public static void reportAdAction(String key, int adType, int action) {
        Log.i("gamesdk_stats", key + ": ad type " + adType + " action " + action);
    }
}
