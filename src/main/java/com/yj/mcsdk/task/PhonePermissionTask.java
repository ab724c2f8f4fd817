/*
 * A task step that succeeds only when READ_PHONE_STATE is granted. If it is not, the step asks
 * through the current activity's PermissionManager and blocks the calling thread. The thread polls
 * until the permission is granted, the callback records an answer, the task stops, or the thread
 * is interrupted. The live permission state, not the callback's answer, then decides the result.
 */
package com.yj.mcsdk.task;

import com.yj.mcsdk.permission.PermissionCallback;
import com.yj.mcsdk.permission.PermissionManager;
import com.yj.mcsdk.permission.PermissionResult;
import com.yj.mcsdk.util.ToastUtils;

public class PhonePermissionTask extends BaseTask<Boolean, Boolean> {
    /**
     * Null means no answer yet. The callback writes this field and the polling loop reads it.
     */
    private Boolean permissionGranted;

    @Override
    protected Boolean execute(Boolean succeeded, Boolean haveFreeDiskSpace, Task task, TaskListener<Boolean, Boolean> list) {
        return checkPhonePermission(succeeded, haveFreeDiskSpace, task, list);
    }

    @Override
    protected boolean checkResult(Boolean succeeded) {
        return isValidResult(succeeded);
    }

    protected Boolean checkPhonePermission(Boolean succeeded, Boolean haveFreeDiskSpace, Task task, TaskListener<Boolean, Boolean> list) {
        // An already granted permission returns true without prompting.
        if (PermissionManager.isGranted("android.permission.READ_PHONE_STATE")) {
            return true;
        }
        permissionGranted = null;
        PermissionManager forCurrentActivity = PermissionManager.forCurrentActivity();
        forCurrentActivity.request(new String[]{"android.permission.READ_PHONE_STATE"}).setCallback(new PermissionCallback() {
            @Override
            public boolean shouldContinue(PermissionResult result) {
                // Recording the answer lets the polling loop stop. The field is cleared before
                // each request.
                permissionGranted = result.granted;
                return result.granted;
            }
        });
        // wait for the user's answer while the task is still running
        while (!PermissionManager.isGranted("android.permission.READ_PHONE_STATE") && isTaskActive() && permissionGranted == null) {
            synchronized (this) {
                try {
                    // The loop rechecks every 200 ms, and an interrupt ends the wait.
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        // A stopped task fails with the toast even if the permission was granted in the meantime.
        if (!isTaskActive()) {
            ToastUtils.getInstance().show("没有读取手机状态权限，将不能进入下一步");
            return false;
        } else {
            // Read again from PermissionManager, so a loop that ended by interrupt or by a
            // callback answer is judged by the live state alone.
            permissionGranted = PermissionManager.isGranted("android.permission.READ_PHONE_STATE");
            if (!permissionGranted) {
                ToastUtils.getInstance().show("没有读取手机状态权限，将不能进入下一步");
                return false;
            }
            return true;
        }
    }


    /**
     * super.checkResult first requires an active task; after that, the Boolean must be non-null
     * and true.
     */
    protected boolean isValidResult(Boolean succeeded) {
        return super.checkResult(succeeded) && succeeded != null && succeeded;
    }
}
