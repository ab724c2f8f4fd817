package com.cmcm.cmgame;

/** Told which game a list entry started. */
public interface GameStartListener {

    void onStart(String gameId);
}
