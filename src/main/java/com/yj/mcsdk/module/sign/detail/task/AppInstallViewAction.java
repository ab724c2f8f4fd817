/*
 * Checks a sign task's target app in a second way: instead of downloading, it opens the APK URL
 * with an ACTION_VIEW intent from the top activity and polls until the package is installed or the
 * task stops. execute calls runInstallFlow, and runStep gates each phase; a false result returns
 * the record as it stands. loadTaskData restores progress through getStartContext under the name
 * "AppInstallAction1", and saveProgress writes it back, sharing the "sign_key_step" and
 * "sign_install_time" keys.
 */
package com.yj.mcsdk.module.sign.detail.task;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.yj.mcsdk.ApiUrls;
import com.yj.mcsdk.http.HttpClientFactory;
import com.yj.mcsdk.manager.ActivityTracker;
import com.yj.mcsdk.module.cpa.list.detail.task.CpaStepID;
import com.yj.mcsdk.module.sign.SignTaskInfo;
import com.yj.mcsdk.task.BaseTask;
import com.yj.mcsdk.task.StepStatus;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.task.TaskListener;
import com.yj.mcsdk.task.TaskRunState;
import com.yj.mcsdk.util.ActivityStack;
import com.yj.mcsdk.util.PackageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 预览应用安装检测
 */
public class AppInstallViewAction extends BaseTask<ApplyTaskState, TaskRecord> {

    private Map<String, String> progressParams = new HashMap<String, String>();
    /**
     * Restored from "sign_key_step" in loadTaskData and written back by saveProgress;
     * runInstallFlow never changes it.
     */
    private int step;

    @Override
    protected TaskRecord createResult(Task task, ApplyTaskState initData) {
        // Returns the record saved by an earlier run, or null when none was saved.
        return loadTaskData(task, initData);
    }

    @Override
    protected TaskRecord execute(ApplyTaskState input, TaskRecord last, Task task, TaskListener<ApplyTaskState, TaskRecord> listener) {
        TaskRecord result;
        result = last;
        result = runInstallFlow(input, result, task, listener);
        return result;
    }

    @Override
    protected void onBegin(Task task, ApplyTaskState initData, TaskRecord last, TaskRunState taskState) {
        // Hands off to onTaskFinished, which runs the base onBegin first.
        onTaskFinished(task, initData, last, taskState);
    }

    @Override
    protected void onComplete(Task task, ApplyTaskState initData, TaskRecord result, boolean success) {
        saveProgress(task, initData, result, success);
    }

    @Override
    protected boolean checkResult(TaskRecord result) {
        // Success needs the package to be installed and the task to still be active.
        return checkInstalled(result);
    }

    @Override
    protected boolean isValidInput(ApplyTaskState input, TaskRecord last) {
        return isTaskReady(input, last);
    }

    @Override
    protected String getName() {
        // A separate key keeps this record apart from the one saved under "AppInstallAction",
        // while the step and install-time keys are shared.
        return "AppInstallAction1";
    }

    /**
     * 判断新建任务是否合法
     */
    protected boolean isTaskReady(ApplyTaskState input, TaskRecord last) {
        // last and its SignTaskInfo are null-checked before the package name is read; the input is
        // valid only if that package is already installed.
        return super.isValidInput(input, last) && last != null && last.getSignTaskInfo() != null && PackageUtils.isPackageInstalled(last.getSignTaskInfo().getSignInApkPackageName());
    }

    /**
     * 执行安装流程
     */
    protected TaskRecord runInstallFlow(ApplyTaskState input, TaskRecord last, Task task, TaskListener<ApplyTaskState, TaskRecord> listener) {
        // With no task info, null is returned instead of the previous record.
        if (input == null || input.getTaskInfo() == null) {
            return null;
        }

        //是否失败:
        if (!runStep(listener, task, input, last)) {
            return last;
        }
        SignTaskInfo signTaskInfo = input.getTaskInfo();
        String packageName = signTaskInfo.getSignInApkPackageName();
        // An empty package name also gives null.
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }

        //应用安装阶段:开始
        if (last == null) {
            // A first run gets a new record, and the task info is attached so checkInstalled can
            // read the package name.
            last = new TaskRecord();
        }
        last.setSignTaskInfo(signTaskInfo);
        listener.onStatusChange(task, input, last, getInfo(), StepStatus.withId(String.format("开始检查%s的安装状况", signTaskInfo.getTaskName()), SignStepCode.CHECK_TARGET_APP_INSTALL_CONDITION), isAsync());

        //是否失败
        if (!runStep(listener, task, input, last)) {
            return last;
        }
        boolean available = true;
        // Only an absent package opens the URL; an installed one goes straight to the completion
        // status.
        if (!PackageUtils.isPackageInstalled(packageName)) {

            // Hands the URL to whatever activity the system resolves for ACTION_VIEW, then blocks
            // below until the package appears.
            openUrl(signTaskInfo.getSignInApkUrl());

            //等待安装包安装
            available = waitForPackage(packageName);

            // The install time is stored even when the wait failed; it is -1 while the package is
            // absent.
            getStartContext().edit().putLong("sign_install_time", getLastUpdateTime(signTaskInfo.getSignInApkPackageName())).commit();
            // A stopped task returns without sending any status.
            if (!isTaskActive()) {
                return last;
            }
            //应用安装阶段: 安装失败
            if (!available) {
                // The failure is sent with a CPA step id as a normal status, not through
                // errorWithId.
                listener.onStatusChange(task, input, last, getInfo(), StepStatus.withId(String.format("%s尚未安装", signTaskInfo.getTaskName()), CpaStepID.INSTALL_APP_FAIL), isAsync());
                return last;
            }
        }

        //是否失败
        if (!runStep(listener, task, input, last)) {
            return last;
        }
        //应用安装阶段: 安装完成
        listener.onStatusChange(task, input, last, getInfo(), StepStatus.withId(String.format("%s已经安装完成", signTaskInfo.getTaskName()), SignStepCode.INSTALL_APP_STORE_SUCCESS), isAsync());

        //是否失败
        if (!runStep(listener, task, input, last)) {
            return last;
        }

        return last;
    }

    /**
     * 保存进度
     */
    protected void saveProgress(Task task, ApplyTaskState input, TaskRecord result, boolean success) {
        // Without task info there is no package to look up, so nothing is saved.
        if (input == null || input.getTaskInfo() == null) {
            return;
        }
        // Record, step and install time go into one committed edit under getName(), which matches
        // what loadTaskData reads.
        getStartContext().edit().putObject(getName(), result).putInt("sign_key_step", step).putLong("sign_install_time", getLastUpdateTime(input.getTaskInfo().getSignInApkPackageName())).commit();
    }


    /**
     * 读取上次进度
     */
    protected TaskRecord loadTaskData(Task task, ApplyTaskState initData) {
        TaskRecord lastResult = null;
        // The step is 0 when no progress was saved.
        step = getStartContext().getInt("sign_key_step", 0);
        lastResult = (TaskRecord) getStartContext().getObject(getName(), null);
        return lastResult;
    }

    /**
     * 任务开始
     */
    protected void onTaskFinished(Task task, ApplyTaskState input, TaskRecord result, TaskRunState state) {
        super.onBegin(task, input, result, state);

        //取消当前请求:
        HttpClientFactory.cancel((Object) ApiUrls.getTaskUrl());
        if (result == null || result.getSignTaskInfo() == null) {
            return;
        }
        //将应用安装时间存入进度中:
        getStartContext().edit().putLong("sign_install_time", getLastUpdateTime(result.getSignTaskInfo().getSignInApkPackageName())).commit();

    }

    //应用是否已经安装
    protected boolean checkInstalled(TaskRecord result) {
        if (result == null || result.getSignTaskInfo() == null) {
            return false;
        }
        SignTaskInfo signTaskInfo = result.getSignTaskInfo();
        String packageName = signTaskInfo.getSignInApkPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        boolean available = true;
        available = PackageUtils.isPackageInstalled(packageName);
        // Both conditions are needed, so a stopped task is not counted as a success.
        if (available && isTaskActive()) {
            return true;
        } else {
            return false;
        }
    }

    //是否已经下载应用
    private boolean hasDownloadedFile(TaskRecord result) {
        //如果 name 为空则 为未下载:
        String localFilePath = result.getName();
        if (TextUtils.isEmpty(localFilePath)) {
            return false;
        }
        //本地apk 已经存在且有效:
        File localFile = new File(localFilePath);
        // The record's name must point to an existing file that PackageManager can parse.
        return localFile.exists() && isValidApk(localFile);
    }

    private boolean waitForPackage(String packageName) {

        // The loop exits when the package appears or the task stops. The final isTaskActive
        // decides the result, so a task stopped just after installation still gives false.
        while (!PackageUtils.isPackageInstalled(packageName)) {
            if (!isTaskActive()) {
                break;
            }
            //是否中断了
            synchronized (this) {
                try {
                    this.wait(200);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and returns false.
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
        }

        return isTaskActive();
    }

    //获取应用上次更新时间:
    private long getLastUpdateTime(String packageName) {
        long lastUpdateTime = -1L;
        try {
            PackageManager pm = ActivityTracker.getApplication().getPackageManager();
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            lastUpdateTime = info.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1L;
        }
        return lastUpdateTime;
    }

    //安装并等待应用结果
    private boolean installAndWait(File apkFile, String packageName) {
        File sdApk = new File(getAppContext().getExternalFilesDir(null), apkFile.getName());
        copyFile(apkFile, sdApk);

        boolean available = true;

        //SD下应用已经存在且有效:
        if (sdApk.exists() && isValidApk(sdApk)) {
            if (PackageUtils.installApk(sdApk)) {
                // Waits in 200 ms steps while the app is in the foreground and the task is active.
                while (ActivityStack.isForeground() && isTaskActive()) {
                    synchronized (this) {
                        try {
                            this.wait(200);
                        } catch (InterruptedException e) {
                            // An interrupt is only logged, and waiting goes on.
                            e.printStackTrace();
                        }
                    }
                }

                if (!isTaskActive()) {
                    return false;
                }

                while (!PackageUtils.isPackageInstalled(packageName)) {
                    if (!isTaskActive()) {
                        break;
                    }
                    //是否中断了
                    synchronized (this) {
                        try {
                            this.wait(200);
                            // Here a return to the foreground ends the wait as a failure, whatever
                            // the install state is.
                            if (ActivityStack.isForeground()) {
                                available = false;
                                break;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            available = false;
        }

        return available;
    }

    //检查apk文件是否有效
    private boolean isValidApk(File apkFile) {
        try {
            PackageManager manager = ActivityTracker.getAppContext().getPackageManager();
            // A null archive info or any exception counts as invalid.
            PackageInfo info = manager.getPackageArchiveInfo(apkFile.getPath(), 0);
            String packageName = info != null ? info.packageName : null;
            return !TextUtils.isEmpty(packageName);
        } catch (Exception e) {
            return false;
        }
    }

    //拷贝文件
    private void copyFile(File sourcePath, File destinationPath) {
        if (sourcePath == null || !sourcePath.exists() || destinationPath == null) {
            return;
        }
        // An existing target is deleted first; otherwise the parent directories and an empty file
        // are made.
        if (destinationPath.exists()) {
            destinationPath.delete();
        } else {
            File parent = destinationPath.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try {
                destinationPath.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream fos = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(sourcePath);
            fos = new FileOutputStream(destinationPath);
            byte[] buffer = new byte[5 * 1024];
            int n = 0;
            // Copies in 5 KB chunks and stops early when the task is no longer active.
            while ((n = fis.read(buffer)) != -1) {
                if (!isTaskActive()) {
                    break;
                }
                fos.write(buffer, 0, n);
            }
            if (isTaskActive()) {
                fos.flush();
            }
            fos.close();
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private  void openUrl(String url) {
        Intent mIntent = new Intent();
        mIntent.setAction(Intent.ACTION_VIEW);
        mIntent.setData(Uri.parse(url));
        // Starts from the current top activity, so one must exist when this runs.
        ActivityStack.getInstance().getTopActivity().startActivity(mIntent);
    }
}
