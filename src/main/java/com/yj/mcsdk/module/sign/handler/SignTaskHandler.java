/*
 * Task step that opens the sign-in detail page with the given Bundle and waits until that page is
 * the current activity. canExecute reports ready only when the task is active, the page is showing
 * and a target app is given.
 */
package com.yj.mcsdk.module.sign.handler;

import android.os.Bundle;

import com.yj.mcsdk.manager.ActivityTracker;
import com.yj.mcsdk.module.sign.detail.SignTaskDetailActivity;
import com.yj.mcsdk.task.BaseTask;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.task.TaskListener;

/**
 * 启动签到任务详情页面，并等待页面显示。
 */
public class SignTaskHandler extends BaseTask {
    @Override
    protected Object execute(Object args, Object targetApp, Task parentTask, TaskListener listener) {
        return waitForDetail((Bundle) args, (String) targetApp, parentTask, listener);
    }

    @Override
    protected boolean canExecute(Object args) {
        return isReady((String) args);
    }

    /**
     * Returns targetApp in every case; a null Bundle, or a page that is already showing, skips the
     * launch. Otherwise it polls up to 20 times at 200 ms (about 4 s), stopping early once the
     * page shows or the task goes inactive; a notify on this instance ends one wait early, and an
     * interrupt retries without counting.
     */
    protected String waitForDetail(Bundle args, String targetApp, Task parentTask, TaskListener<Bundle, String> listener) {
        if(args == null) {
            return targetApp;
        }
        if (!ActivityTracker.isCurrentActivity(SignTaskDetailActivity.class)) {
            ActivityTracker.startActivity(SignTaskDetailActivity.class, args);
        } else {
            return targetApp;
        }
        // 最多等待 20 次，每次 200 毫秒，直到详情页面显示
        int count = 0;
        while (!ActivityTracker.isCurrentActivity(SignTaskDetailActivity.class) && count < 20&& this.isTaskActive()) {
            synchronized (this) {
                try {
                    this.wait(200L);
                    count++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return targetApp;
    }


    protected boolean isReady(String targetApp) {
        return isTaskActive() && ActivityTracker.isCurrentActivity(SignTaskDetailActivity.class) && targetApp != null;
    }
}
