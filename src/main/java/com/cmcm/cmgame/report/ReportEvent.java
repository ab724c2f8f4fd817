package com.cmcm.cmgame.report;

import android.util.Log;

/** Reports a failed account or token request: the request (1 guest login, 2 refresh, 3 game token, 4 auth login), the kind of failure and its text. */
public class ReportEvent {

    public void report(int request, int failure, String message) {
        Log.i("gamesdk_report", "request " + request + " failure " + failure + ": " + message);
    }
}
