// Stand-in for the YW (Yuwan) task SDK's task page (com.component.dly.xzzq_ywsdk, no public artifact):
// an empty screen started with its extras (a task's id and page type, or the wall's app id and user id from YwSDK).
package com.component.dly.xzzq_ywsdk;

import android.app.Activity;
import android.content.Intent;

public class YwSDK_WebActivity extends Activity {
    public static void open(Activity activity, String taskId, int type) {
        activity.startActivity(new Intent(activity, YwSDK_WebActivity.class).putExtra("taskId", taskId).putExtra("type", type));
    }
}
