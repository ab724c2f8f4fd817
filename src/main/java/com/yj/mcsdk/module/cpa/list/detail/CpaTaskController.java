package com.yj.mcsdk.module.cpa.list.detail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import com.yj.mcsdk.R;
import com.yj.mcsdk.module.aso.list.detail.task.AsoCaptureSource;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;
import com.yj.mcsdk.module.cpa.list.detail.task.AppInstallAction;
import com.yj.mcsdk.module.cpa.list.detail.task.AppRunningTask;
import com.yj.mcsdk.module.cpa.list.detail.task.ApplyTaskAction;
import com.yj.mcsdk.module.cpa.list.detail.task.CaptureConnectionAction;
import com.yj.mcsdk.module.cpa.list.detail.task.CpaSubmitTask;
import com.yj.mcsdk.module.cpa.list.detail.task.PermissionCheckAction;
import com.yj.mcsdk.task.StepStatus;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.task.TaskHolder;
import com.yj.mcsdk.task.TaskMap;
import com.yj.mcsdk.task.TaskRunState;
import com.yj.mcsdk.util.EventBus;

/**
 * Runs a CPA task's chain for CpaTaskDetailActivity: permissions, apply, download and install,
 * run the app, then submit screenshots and details. The step buttons (download/install, open a
 * link, save a QR code) go on with the chain.
 */
public class CpaTaskController {
    private static final int APPLIED = 2;
    private static final int RUN_DONE = 5;
    private Activity activity;
    private Task task;
    private volatile int currentStep;

    public void start(final Activity activity, CpaTaskInfo taskInfo, AsoCaptureSource captureSource) {
        this.activity = activity;
        if (taskInfo == null) {
            return;
        }
        task = TaskMap.createChainWithValue(String.valueOf(taskInfo.getId()), taskInfo)
                .addAction(new PermissionCheckAction())
                .addAction(new ApplyTaskAction())
                .addAction(new AppInstallAction())
                .addAction(new AppRunningTask())
                .addAction(new CaptureConnectionAction(captureSource))
                .addAction(new CpaSubmitTask())
                .build()
                .addListener(new TaskHolder() {
                    @Override
                    public void onScrollStart(Task task, TaskRunState state, int index, int last, boolean again) {
                        currentStep = index;
                    }

                    @Override
                    public void onScrollStatusChanged(Task task, TaskRunState state, StepStatus status, int index, int last, boolean again) {
                        button().setText(status.getName());
                    }

                    @Override
                    public void onScrollStarted(Task task, TaskRunState state, int index, int last, boolean again) {
                        button().setText("继续任务");
                    }

                    @Override
                    public void onScrollEnd(Task task, TaskRunState state, int index, int last, boolean again, boolean error) {
                        if (index == last) {
                            button().setText("待审核");
                        }
                    }
                });
        EventBus.getInstance().subscribe("TASK_STATE", String.class, new EventBus.EventListener<String>() {
            @Override
            public void onEvent(String s) {
                pauseTask();
            }
        }).bind(activity);
        EventBus.EventListener<String> openLink = new EventBus.EventListener<String>() {
            @Override
            public void onEvent(String url) {
                if (url != null && !url.isEmpty()) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                pauseTask();
            }
        };
        EventBus.getInstance().subscribe("TASK_LINK_STATE1", String.class, openLink).bind(activity);
        EventBus.getInstance().subscribe("TASK_LINK_STATE2", String.class, openLink).bind(activity);
        EventBus.getInstance().subscribe("TASK_CODE_STATE", String.class, new EventBus.EventListener<String>() {
            @Override
            public void onEvent(String s) {
                pauseTask();
            }
        }).bind(activity);
    }

    private Button button() {
        return activity.findViewById(R.id.btnStart);
    }

    /** Details and screenshots can be sent once the app has run. */
    public boolean canSubmitInfo() {
        return currentStep >= RUN_DONE;
    }

    /** Link and QR tasks take details once applied for. */
    public boolean canSubmitInfoEarly() {
        return currentStep >= APPLIED;
    }

    public boolean isAtStepTwoOrLater() {
        return currentStep >= APPLIED;
    }

    /** The start button: runs (or goes on with) the chain. */
    public void pauseTask() {
        if (task != null) {
            task.start();
        }
    }

    /** Leaving the screen: the chain stops and is forgotten; its steps' saved state stays. */
    public void restartTask() {
        if (task != null) {
            TaskMap.removeTask(task.getName());
            task.stopActive();
        }
    }
}
