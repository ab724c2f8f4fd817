package com.yj.mcsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.yj.mcsdk.dialog.AsoNoticeDialog;
import com.yj.mcsdk.dialog.CpaNoticeDialog;
import com.yj.mcsdk.floating.FloatingWindow;
import com.yj.mcsdk.manager.ActivityTracker;
import com.yj.mcsdk.manager.AppConfig;
import com.yj.mcsdk.manager.ThemeStyleManager;
import com.yj.mcsdk.module.ad.AdItem;
import com.yj.mcsdk.module.aso.check.AsoTaskWaitStep;
import com.yj.mcsdk.module.aso.check.StoragePermissionStep;
import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.yj.mcsdk.module.aso.list.AsoTaskInfoImpl;
import com.yj.mcsdk.module.aso.list.task.AsoTaskOpenTask;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;
import com.yj.mcsdk.module.cpa.CpaTaskInfoImpl;
import com.yj.mcsdk.module.cpa.list.launch.CpaTaskLauncher;
import com.yj.mcsdk.module.mytask.list.MyTaskInfo;
import com.yj.mcsdk.module.sign.SignTaskInfo;
import com.yj.mcsdk.module.sign.handler.SignTaskHandler;
import com.yj.mcsdk.task.AppKeyCheckTask;
import com.yj.mcsdk.task.DataInitTask;
import com.yj.mcsdk.task.PhonePermissionTask;
import com.yj.mcsdk.task.TaskMap;
import com.yj.mcsdk.util.ActivityStack;
import com.yj.mcsdk.util.Logger;

import java.util.ArrayList;

/**
 * The SDK's public API: install it once (builder), then open its task screens or read its task
 * lists for the app's own screens.
 */
public class SDKManager {
    private static final SDKManager INSTANCE = new SDKManager();

    public static SDKManager get() {
        return INSTANCE;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /** The app's user: sent to the server as DeveloperUserId. */
    public SDKManager setUserId(String userId) {
        AppConfig.getInstance().setDeviceId(userId);
        return this;
    }

    /**
     * Opens the task UI: app key check, phone permission, init (which task types the server
     * offers), storage permission, then the ASO, CPA or combined list.
     */
    public void startAsoTaskWithUI() {
        TaskMap.createChain("DEFAULT_TASK_START_UI", "", new AppKeyCheckTask())
                .then(new PhonePermissionTask())
                .then(new DataInitTask())
                .then(new StoragePermissionStep())
                .then(new AsoTaskWaitStep())
                .build().start();
    }

    public void getAsoTaskList(AsoTaskListListener listener) {
        TaskApiClient.getInstance().loadAsoTaskList(listener);
    }

    public void getCpaTaskList(CpaTaskListListener listener) {
        TaskApiClient.getInstance().loadCpaTaskList(listener);
    }

    public void getAsoAuditingTaskList(AsoAuditingTaskListListener listener) {
        TaskApiClient.getInstance().loadAuditingTaskList(listener);
    }

    /** The app's own list: the task's notice dialog, with the user's locked task from tasks. */
    public void openAsoTaskDetail(Activity activity, AsoTaskInfo taskInfo, ArrayList<AsoTaskInfo> tasks) {
        AsoTaskInfo locked = null;
        for (AsoTaskInfo t : tasks) {
            if (taskInfo.getLockedTaskId() > 0 && t.getId() == taskInfo.getLockedTaskId()) {
                locked = t;
            }
        }
        openAsoDetailDialog(activity, taskInfo, locked);
    }

    public void openCpaTaskDetail(Activity activity, CpaTaskInfo taskInfo, ArrayList<CpaTaskInfo> tasks) {
        CpaTaskInfo locked = null;
        for (CpaTaskInfo t : tasks) {
            if (taskInfo.getLockedTaskId() > 0 && t.getId() == taskInfo.getLockedTaskId()) {
                locked = t;
            }
        }
        openCpaDetailDialog(activity, taskInfo, locked);
    }

    public void openSignTaskDetail(Context context, SignTaskInfo taskInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", taskInfo);
        TaskMap.createChainWithValue("DEFAULT_TASK_ID_SIGN", bundle)
                .then(new SignTaskHandler())
                .build().start();
    }

    /**
     * A task's notice: its details and "start". With another task locked (underway) the user is
     * sent to that one instead.
     */
    public void openAsoDetailDialog(Context context, final AsoTaskInfo taskInfo, final AsoTaskInfo lockedTask) {
        final AsoTaskInfo target = lockedTask != null && lockedTask.getId() != taskInfo.getId() ? lockedTask : taskInfo;
        AsoNoticeDialog.builder(context)
                .bindAsoTask(target)
                .setTitle(target == taskInfo ? "开始任务" : "您有进行中的任务，请先完成")
                .setCancelButton("关闭", new AsoNoticeDialog.CancelCallback() {
                    @Override
                    public void onCancel() {
                    }
                })
                .setConfirmButton(target.isUnderway() ? "继续任务" : "开始任务", new AsoNoticeDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", target);
                        TaskMap.createChainWithValue("DEFAULT_TASK_ID_ASO_LIST", bundle)
                                .attachContext(new AsoTaskOpenTask()).build().start();
                    }
                })
                .show();
    }

    public void openCpaDetailDialog(Context context, final CpaTaskInfo taskInfo, final CpaTaskInfo lockedTask) {
        final CpaTaskInfo target = lockedTask != null && lockedTask.getId() != taskInfo.getId() ? lockedTask : taskInfo;
        CpaNoticeDialog.builder(context)
                .bindCpaTask(target)
                .setTitle(target == taskInfo ? "开始任务" : "您有进行中的任务，请先完成")
                .setCancelButton("关闭", new CpaNoticeDialog.CancelCallback() {
                    @Override
                    public void onCancel() {
                    }
                })
                .setConfirmButton(target.isUnderway() ? "继续任务" : "开始任务", new CpaNoticeDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", target);
                        TaskMap.createChainWithValue("DEFAULT_TASK_ID_CPA_LIST", bundle)
                                .then(new CpaTaskLauncher())
                                .build().start();
                    }
                })
                .show();
    }

    public static class Builder {
        private final Application app;
        private int themeStyle;
        private int themeColor;
        private String appKey;
        private String appSecret;
        private boolean floatingWindow;
        private String debugTag;

        Builder(Context context) {
            this.app = (Application) context.getApplicationContext();
        }

        public Builder themeStyle(int style) {
            this.themeStyle = style;
            return this;
        }

        public Builder themeColor(int color) {
            this.themeColor = color;
            return this;
        }

        public Builder developerAppKey(String key) {
            this.appKey = key;
            return this;
        }

        public Builder developerAppSecret(String secret) {
            this.appSecret = secret;
            return this;
        }

        public Builder floatingWindow(boolean enable) {
            this.floatingWindow = enable;
            return this;
        }

        /** Logs under tag. */
        public Builder openDebug(String tag) {
            this.debugTag = tag;
            return this;
        }

        public void install() {
            ActivityTracker.init(app);
            app.registerActivityLifecycleCallbacks(new StackCallbacks());
            ThemeStyleManager.getInstance().setThemeRes(themeStyle);
            ThemeStyleManager.getInstance().setTextColor(themeColor);
            AppConfig.getInstance().setToken(appKey);
            AppConfig.getInstance().setChannelId(appSecret);
            if (floatingWindow) {
                FloatingWindow.enable();
            }
            if (debugTag != null) {
                Logger.enable();
                Logger.setTag(debugTag);
            }
        }
    }

    /** Keeps ActivityStack (the SDK's "current screen" and foreground checks) in step with the app. */
    private static class StackCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            ActivityStack.getInstance().pushActivity(activity);
            ActivityStack.getInstance().setActivityState(activity, ActivityTracker.ActivityState.CREATED);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            ActivityStack.getInstance().setActivityState(activity, ActivityTracker.ActivityState.STARTED);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            ActivityStack.getInstance().setActivityState(activity, ActivityTracker.ActivityState.RESUMED);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            ActivityStack.getInstance().setActivityState(activity, ActivityTracker.ActivityState.PAUSED);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            ActivityStack.getInstance().setActivityState(activity, ActivityTracker.ActivityState.STOPPED);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ActivityStack.getInstance().removeActivityState(activity);
            ActivityStack.getInstance().removeActivity(activity);
        }
    }

    public interface AsoTaskListListener {
        void onLoaded(ArrayList<AsoTaskInfo> tasks);
    }

    public interface CpaTaskListListener {
        void onLoaded(ArrayList<CpaTaskInfo> tasks);
    }

    public interface SignTaskListListener {
        void onLoaded(ArrayList<SignTaskInfo> today, ArrayList<SignTaskInfo> tomorrow, ArrayList<SignTaskInfo> afterTomorrow);
    }

    public interface AsoAuditingTaskListListener {
        void onLoaded(ArrayList<MyTaskInfo> auditing, ArrayList<MyTaskInfo> passed, ArrayList<MyTaskInfo> failed);
    }

    public interface ApplySignTaskListener {
        void onFinish(boolean success);
    }

    public interface ReportAdListener {
        void onFinish(boolean success);
    }

    public interface AdListener {
        void onLoad(ArrayList<AdItem> ads, AsoTaskInfoImpl asoTask, CpaTaskInfoImpl cpaTask);
    }
}
