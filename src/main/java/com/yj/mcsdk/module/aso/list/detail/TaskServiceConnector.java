/*
 * Binds an activity to TaskService and keeps the service instance once the connection reports in.
 * start must be called before stop. start saves the activity and binds, the connection callback
 * stores the service, and stop calls logEntry if connected, then unbinds and clears the
 * references.
 */
package com.yj.mcsdk.module.aso.list.detail;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.yj.mcsdk.module.aso.list.detail.service.TaskService;
import com.yj.mcsdk.module.aso.list.detail.task.AsoCaptureSource;

/**
 * 连接到task service
 */
public class TaskServiceConnector {

    private TaskService taskService; // task service引用
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast works only because TaskService returns its LocalBinder in the same process;
            // a binder from another process would be a proxy and fail this cast.
            taskService = ((TaskService.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    private AsoTaskInfo taskInfo;
    private Activity activity;
    private AsoCaptureSource captureSource;

    public TaskServiceConnector() {
        super();
    }

    /**
     * 连接到要执行的服务
     * @param activity 当前的Activity
     * @param taskInfo 任务的信息
     * @param captureSource 提供截图路径的类
     */
    public void start(Activity activity, AsoTaskInfo taskInfo, AsoCaptureSource captureSource) {
        this.activity = activity;
        this.taskInfo = taskInfo;
        this.captureSource = captureSource;
        TaskService.bindTask(activity, serviceConnection, taskInfo);
    }

    /**
     * 服务已连接时调用服务的logEntry
     */
    public void stop() {
        // Before the connection exists, logEntry is skipped.
        if (taskService != null) {
            taskService.logEntry();
        }
        // Clearing activity makes a second stop, or a stop without start, skip unbindService.
        if (activity != null) {
            activity.unbindService(serviceConnection);
            activity = null;
            taskService = null;
        }
    }
}
