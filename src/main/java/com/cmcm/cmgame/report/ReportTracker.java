package com.cmcm.cmgame.report;

import android.util.Log;

/** Reports what happens on the quit dialog: action (1 shown, 2 game started, 3 quit, 4 stayed), dialog mode and its source or game. */
public class ReportTracker {

    public void report(byte action, byte mode, String source) {
        Log.i("gamesdk_report", "quit dialog action " + action + " mode " + mode + ": " + source);
    }
}
