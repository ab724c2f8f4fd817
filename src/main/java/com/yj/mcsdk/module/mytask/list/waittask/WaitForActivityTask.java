/*
 * Opens MyTaskActivity through ActivityTracker, then blocks this thread until that activity is
 * current or 20 waits of 200 ms (about 4 seconds) have passed. The incoming result is returned
 * unchanged either way.
 */
package com.yj.mcsdk.module.mytask.list.waittask;

import com.yj.mcsdk.manager.ActivityTracker;
import com.yj.mcsdk.module.mytask.list.MyTaskActivity;
import com.yj.mcsdk.task.BaseTask;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.task.TaskListener;

public class WaitForActivityTask extends BaseTask<String, String> {

    @Override
    protected String execute(String data, String result, Task from, TaskListener<String, String> nextListener) {
        ActivityTracker.startActivity(MyTaskActivity.class, null);

        // 等待MyTaskActivity显示，最多等待20次，每次200毫秒
        int i = 0;
        while (!ActivityTracker.isCurrentActivity(MyTaskActivity.class) && i < 20) {
            // wait() needs this object's monitor, so the lock is taken around each timed wait.
            synchronized (this) {
                try {
                    wait(200L);
                    // The counter rises only after a wait returns normally, so an interrupt does
                    // not use up one of the 20 tries.
                    i++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }
}
