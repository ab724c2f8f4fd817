/*
 * Shows centered toasts from a single instance held in a lazy holder class. show and cancel post
 * their work through ThreadManager's task group for this instance, and each show cancels the
 * previous toast before creating a new one from the application context, so a new message replaces
 * the one still showing.
 */
package com.yj.mcsdk.util;

import android.view.Gravity;
import android.widget.Toast;

import com.yj.mcsdk.manager.ActivityTracker;
import com.yj.mcsdk.manager.ThreadManager;

public class ToastUtils {

    /**
     * Read and written only inside the posted runnables.
     */
    private Toast toast;


    private ToastUtils() {

    }

    public static ToastUtils getInstance() {
        return ToastHolder.INSTANCE;
    }

    private static class ToastHolder {
        private static ToastUtils INSTANCE = new ToastUtils();
    }

    public void showQuietly(final CharSequence text) {
    }

    public void show(final CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public void show(final CharSequence text, final int duration) {
        ThreadManager.getTaskGroup(this).post(new Runnable() {

            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(ActivityTracker.getApplication(), text, duration);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    public void cancel() {
        ThreadManager.getTaskGroup(this).post(new Runnable() {

            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
            }
        });
    }


}
