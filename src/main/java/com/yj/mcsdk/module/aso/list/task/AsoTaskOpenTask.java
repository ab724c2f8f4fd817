package com.yj.mcsdk.module.aso.list.task;

import android.os.Bundle;

import com.yj.mcsdk.manager.ActivityTracker;
import com.yj.mcsdk.module.aso.list.detail.AsoTaskDetailActivity;
import com.yj.mcsdk.task.BaseTask;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.task.TaskListener;

/** Opens the ASO task detail (Bundle "data" = the task) and waits up to 4 s for it to show. */
public class AsoTaskOpenTask extends BaseTask<Bundle, Boolean> {
    @Override
    protected Boolean execute(Bundle args, Boolean shown, Task task, TaskListener<Bundle, Boolean> listener) {
        if (args == null) {
            return false;
        }
        ActivityTracker.startActivity(AsoTaskDetailActivity.class, args);
        int count = 0;
        while (!ActivityTracker.isCurrentActivity(AsoTaskDetailActivity.class) && count < 20 && isTaskActive()) {
            synchronized (this) {
                try {
                    wait(200L);
                    count++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        return ActivityTracker.isCurrentActivity(AsoTaskDetailActivity.class);
    }

    @Override
    protected boolean checkResult(Boolean shown) {
        return shown != null && shown && isTaskActive();
    }
}
