/*
 * A task step that succeeds when AppConfig holds both a non-empty device id and a non-empty token;
 * the step's inputs are ignored.
 */
package com.yj.mcsdk.task;

import android.text.TextUtils;

import com.yj.mcsdk.manager.AppConfig;

public class AppKeyCheckTask extends BaseTask<String, Boolean> {
    @Override
    protected Boolean execute(String succeeded, Boolean haveFreeDiskSpace, Task task, TaskListener<String, Boolean> list) {
        return checkAppKeys(succeeded, haveFreeDiskSpace, task, list);
    }

    @Override
    protected boolean checkResult(Boolean succeeded) {
        return isValidResult(succeeded);
    }

    protected Boolean checkAppKeys(String succeeded, Boolean haveFreeDiskSpace, Task task, TaskListener<String, Boolean> list) {
        return !TextUtils.isEmpty(AppConfig.getInstance().getDeviceId())
                && !TextUtils.isEmpty(AppConfig.getInstance().getToken());
    }

    protected boolean isValidResult(Boolean hasKeys) {
        // super.checkResult runs first, so an inactive task fails even with both keys present. A
        // null result fails without being unboxed.
        return super.checkResult(hasKeys) && hasKeys != null && hasKeys;
    }
}
