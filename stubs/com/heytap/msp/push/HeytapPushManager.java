// Stand-in for OPPO HeyTap push's HeytapPushManager (com.heytap.msp.push, no public artifact): registration answers with a registerID made from the app key; the other calls set plain state.
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.List;

public class HeytapPushManager {
    private static Context context;
    private static ICallBackResultService callback;
    private static boolean paused;

    public static void init(Context ctx, boolean debug) {
        context = ctx;
    }

    public static boolean isSupportPush() {
        return context != null;
    }

    public static void register(Context ctx, String appKey, String appSecret, ICallBackResultService cb) {
        callback = cb;
        if (appKey == null || appKey.isEmpty()) {
            cb.onRegister(-2, "app key missing");
        } else {
            cb.onRegister(0, "oppo-" + appKey + "-" + ctx.getPackageName());
        }
    }

    public static void requestNotificationPermission() {
    }

    public static void getNotificationStatus() {
        if (callback != null) {
            callback.onGetNotificationStatus(0, 0);
        }
    }

    public static void openNotificationSettings() {
    }

    public static void pausePush() {
        paused = true;
    }

    public static void resumePush() {
        paused = false;
    }

    public static void setPushTime(List<Integer> weekDays, int startHour, int startMinute, int endHour, int endMinute) {
        if (callback != null) {
            callback.onSetPushTime(0, startHour + ":" + startMinute + "-" + endHour + ":" + endMinute);
        }
    }
}
