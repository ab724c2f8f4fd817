package com.cmcm.cmgame;

/** Told the account's restore payload whenever the server hands out a new one. */
public interface SessionCallback {

    void onRestorePayload(String restorePayload);
}
