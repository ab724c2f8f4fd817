package com.cmcm.cmgame.remote;

import android.util.Log;

/** Reports the game box account's login state. */
class LoginReporter {

    static void onLoginUpdated() {
        reportLoginState();
    }

    static void reportLoginState() {
        AccountManager account = AccountManager.getInstance();
        Log.i("gamesdk_report", "login " + account.isLoggedIn() + " uid " + account.getUserId());
    }
}
