// Stand-in for Huawei HMS's HmsMessaging (com.huawei.hms.push, no public artifact).
package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;

public class HmsMessaging {
    private static boolean pushOn;

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging();
    }

    public Task<Void> turnOnPush() {
        pushOn = true;
        return new Task<>(null, null);
    }
}
