package com.cmcm.cmgame.report;

import android.util.Log;

/** Reports an event of a game box ad (1 shown, 2 clicked, 4 not ready, 20 closed, 21 load error, 22 completed, 25 skipped, 40 render failed). */
public class AdReporter {

    public void report(String placement, String codeId, String gameId, byte event, String adName,
                       String source, String adKind, String network) {
        Log.i("gamesdk_report", "ad " + adKind + " (" + adName + ", " + network + ") " + codeId + " at "
                + placement + "/" + source + " " + gameId + ": event " + event);
    }
}
