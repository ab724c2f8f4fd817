// Stand-in for the YW (Yuwan) task SDK's entry (com.component.dly.xzzq_ywsdk, no public artifact): keeps the app's
// media id and key and opens its game wall (an empty YwSDK_WebActivity) for a user.
package com.component.dly.xzzq_ywsdk;

import android.app.Activity;
import android.content.Intent;

public class YwSDK {
    public static String appId;
    public static String appKey;

    public static void init(String id, String key) {
        appId = id;
        appKey = key;
    }

    public static void openWall(Activity activity, String userId) {
        activity.startActivity(new Intent(activity, YwSDK_WebActivity.class).putExtra("appId", appId).putExtra("userId", userId));
    }
}
