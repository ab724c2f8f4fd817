/*
 * Starts ImageViewerActivity with the given Bundle, then polls every 200 ms until it is the
 * current activity or 20 polls have passed (about 4 seconds), and returns the input unchanged.
 * isDone is false for any data.
 */
package com.yj.mcsdk.module.aso.list.detail.task;

import android.os.Bundle;

import com.yj.mcsdk.manager.ActivityTracker;
import com.yj.mcsdk.module.aso.list.ImageViewerActivity;
import com.yj.mcsdk.task.BaseTask;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.task.TaskListener;

/**
 * 打开图片查看器并等待其显示
 */
public class ImageViewerWaitTask extends BaseTask<Bundle, String> {
    @Override
    protected String execute(Bundle taskContext, String input, Task startContext, TaskListener<Bundle, String> listener) {
        ActivityTracker.startActivity(ImageViewerActivity.class, taskContext);
        int i = 0;
        // An interrupted wait does not increment i, so only completed 200 ms waits count toward
        // the limit of 20.
        while (!ActivityTracker.isCurrentActivity(ImageViewerActivity.class)&&i<20){
            synchronized (this){
                try {
                    wait(200);
                    i++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return input;
    }

    @Override
    protected boolean isDone(String data) {
        return false;
    }
}
