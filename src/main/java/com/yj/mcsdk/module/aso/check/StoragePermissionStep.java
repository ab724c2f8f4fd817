/*
 * Makes sure the app can read external storage before a task chain continues. If the permission is
 * already held it returns true at once. Otherwise it requests the permission from the current
 * activity, and the callback records the user's answer in permissionGranted while the task thread
 * polls every 200 ms. checkResult then lets the chain go on only for a non-null true result.
 */
package com.yj.mcsdk.module.aso.check;

import android.Manifest;

import com.yj.mcsdk.permission.PermissionCallback;
import com.yj.mcsdk.permission.PermissionManager;
import com.yj.mcsdk.permission.PermissionResult;
import com.yj.mcsdk.task.BaseTask;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.task.TaskListener;
import com.yj.mcsdk.util.ToastUtils;

public class StoragePermissionStep extends BaseTask<Boolean, Boolean> {

    /**
     * null means the request has not been answered yet; the callback sets it and the polling loop
     * reads it.
     */
    private Boolean permissionGranted;

    @Override
    protected Boolean execute(Boolean aBoolean, Boolean aBoolean2, Task task, TaskListener<Boolean, Boolean> taskListener) {

        if (PermissionManager.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return true;
        }

        // Cleared before each request so an answer left from an earlier run cannot end the loop at
        // once.
        permissionGranted = null;
        PermissionManager.forCurrentActivity().request(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})
                .setCallback(new PermissionCallback() {
                    @Override
                    public boolean shouldContinue(PermissionResult result) {
                        permissionGranted = result.granted;
                        return result.granted;
                    }
                });

        // Poll until the user has answered the permission request or the task stops.
        while (!PermissionManager.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) && isTaskActive() && permissionGranted == null) {
            synchronized (StoragePermissionStep.this) {
                try {
                    // Checked every 200 ms. An interrupt ends the wait.
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }

        if (!isTaskActive()) {
            ToastUtils.getInstance().show("没有写入外存储权限，将不能进入下一步");
            return false;
        }

        // The final decision re-reads the real permission state instead of relying on the
        // callback's value.
        permissionGranted = PermissionManager.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE);

        if (!permissionGranted) {
            ToastUtils.getInstance().show("没有写入外存储权限，将不能进入下一步");
            return false;
        }

        return true;
    }

    @Override
    protected boolean checkResult(Boolean result) {

        // A null result fails even when the base check passes.
        return super.checkResult(result) && result != null && result;
    }

}
