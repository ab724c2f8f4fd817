// Stand-in for the Moku task SDK's entry (com.fendasz.moku, no public artifact): keeps its settings
// and opens an empty detail page of its own with the task id and the user id as extras.
package com.fendasz.moku.planet.helper;

import android.content.Context;
import android.content.Intent;

import com.fendasz.moku.planet.exception.MokuException;
import com.fendasz.moku.planet.ui.MokuDetailActivity;

public class MokuHelper {
    static Context context;
    static String oaid;
    static String userId;
    static String appId;
    static String appKey;

    public static void initSdk(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void initOaid(String id) {
        oaid = id;
    }

    public static void startSdk(Context ctx, String user, String id, String key) throws MokuException {
        if (context == null) {
            throw new MokuException("initSdk first");
        }
        userId = user;
        appId = id;
        appKey = key;
    }

    public static String getUserId() {
        return userId;
    }

    public static void startMokuDetailActivity(Context ctx, int taskDataId) {
        Intent intent = new Intent(ctx, MokuDetailActivity.class).putExtra("taskDataId", taskDataId).putExtra("userId", userId);
        if (!(ctx instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }
}
