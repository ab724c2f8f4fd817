// Stand-in for the PCEggs work-wall SDK's entry class (com.pceggs.workwall, no public artifact; called by its shrunk names): keeps the app and file-provider authority, opens the wall page.
package com.pceggs.workwall.a;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

public class a_2 {
    public static Application application;
    public static String authority;

    public static void a(Application app) {
        application = app;
    }

    public static void a(String fileProviderAuthority) {
        authority = fileProviderAuthority;
    }

    public static void a(Activity activity, String pid, String key, String userId, String deviceId, String oaid) {
        activity.startActivity(new Intent(activity, WorkWallActivity.class).putExtra("pid", pid).putExtra("key", key)
                .putExtra("userId", userId).putExtra("deviceId", deviceId).putExtra("oaid", oaid));
    }
}
