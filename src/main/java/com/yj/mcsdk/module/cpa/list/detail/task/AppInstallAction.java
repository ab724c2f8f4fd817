/*
 * Runs the install stage of a CPA task. It reports the download step to the server, waits for the
 * target package to appear on the device, then reports the install step, sending a status change
 * to the listener at each point. Progress is kept in currentStep and saved in the start context
 * under the shared keys "cpa_key_step" and "cpa_install_time", next to the result. createResult
 * reads the step and the saved state back from there. Every stage is gated by runStep, and a stage
 * that is stopped returns the current state without going further.
 */
package com.yj.mcsdk.module.cpa.list.detail.task;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.yj.mcsdk.ApiUrls;
import com.yj.mcsdk.http.HttpClientFactory;
import com.yj.mcsdk.manager.ActivityTracker;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;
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

public class AppInstallAction extends BaseTask<TaskInfoHolder,InstallTaskState> {

    /**
     * Last confirmed step value for this task. It is read from "cpa_key_step" in createResult and
     * changed only by TaskPusher.pushStep; for example, a stored 4 (installApp) meets the step
     * condition in isValidInput and checkResult.
     */
    private int currentStep;
    private Map<String,String> cache = new HashMap<>();

    @Override
    protected boolean isValidInput(TaskInfoHolder taskInfoHolder,InstallTaskState state) {
        // Needs the base check, a state that carries task info, currentStep of at least installApp
        // (4), and the package installed right now, so an app removed after reporting fails here.
        return super.isValidInput(taskInfoHolder,state) && state != null && state.getTaskInfo() != null
                && currentStep >= TaskStep.installApp.value && PackageUtils.isPackageInstalled(state.getTaskInfo().getPackageName());
    }

    @Override
    protected InstallTaskState execute(TaskInfoHolder input, InstallTaskState installState, Task task, TaskListener<TaskInfoHolder, InstallTaskState> listener) {
        if(input == null || input.getTaskInfo() == null){
            return null;
        }
        // When runStep refuses, the state that was passed in is returned unchanged, before any
        // task info is attached to it.
        if(!runStep(listener,task,input,installState)){
            return installState;
        }
        CpaTaskInfo taskInfo = input.getTaskInfo();
        String packageName = taskInfo.getPackageName();
        if(TextUtils.isEmpty(packageName)){
            return null;
        }
        // A fresh state is made only when nothing was cached, but the task info is always
        // overwritten from the input, so a resumed state follows the current task.
        if(installState == null){
            installState = new InstallTaskState();
        }
        installState.setTaskInfo(taskInfo);

        listener.onStatusChange(task, input, installState, getInfo(), StepStatus.withId("正在更新任务状态", CpaStepID.START_PUSH_TARGET_APP_DOWNLOAD_STEP), isAsync());

        if(runStep(listener,task,input,installState)) {
            // pushStep contacts the server only when the effective step is below downloadApp (3).
            // A task already past it keeps its step and isPushSuccess stays true, so the success
            // status is still sent.
            currentStep = TaskPusher.pushStep(task,taskInfo,currentStep,TaskStep.downloadApp);
            if(TaskPusher.isPushSuccess()){
                listener.onStatusChange(task, input ,installState, getInfo(), StepStatus.withId("更新任务状态成功", CpaStepID.PUSH_TARGET_APP_DOWNLOAD_STEP_SUCCESS), isAsync());
            } else{
                // A failed push ends the stage here, so the install wait and the second push are
                // never reached.
                listener.onStatusChange(task, input ,installState, getInfo(), StepStatus.errorWithId("更新任务状态失败", CpaStepID.PUSH_TASK_STATE_FAILURE), isAsync());
                if(runStep(listener,task,input,installState)) {
                    return installState;
                } else {
                    return installState;
                }
            }
        } else{
            return installState;
        }

        if(runStep(listener,task,input,installState)) {
            listener.onStatusChange(task,input,installState,getInfo(),StepStatus.withId(String.format("开始检查%s的安装状况",taskInfo.getTaskName()),CpaStepID.CHECK_TARGET_APP_INSTALL_CONDITION),isAsync());
        } else{
            return installState;
        }

        if(!runStep(listener,task,input,installState)) {
            return installState;
        }

        // Blocks the calling thread while polling every 200 ms. The install time is stored right
        // afterwards whether or not the package appeared, and it is -1 while the package is
        // missing.
        boolean isInstalled = waitForPackage(packageName);
        getStartContext().edit().putLong("cpa_install_time",getLastUpdateTime(taskInfo.getPackageName())).commit();

        // A task that was stopped returns quietly, without sending the not-installed status.
        if (!isTaskActive()) {
            return installState;
        }
        // Reached when the user came back to the foreground before the package was installed; the
        // state is returned without the install push.
        if(!isInstalled){
            listener.onStatusChange(task, input ,installState, getInfo(), StepStatus.withId(String.format("%s尚未安装",taskInfo.getTaskName()),CpaStepID.INSTALL_APP_FAIL), isAsync());
            return installState;
        }

        if(runStep(listener,task,input,installState)) {
            listener.onStatusChange(task, input ,installState, getInfo(),
                    StepStatus.withId(String.format("%s已经安装完成",taskInfo.getTaskName()),CpaStepID.INSTALL_APP_STORE_SUCCESS) , isAsync());
        } else{
            return installState;
        }

        if(runStep(listener,task,input,installState)) {
            listener.onStatusChange(task, input ,installState, getInfo(), StepStatus.withId("正在更新任务状态", CpaStepID.START_PUSH_TARGET_APP_INSTALLED), isAsync());
        } else{
            return installState;
        }

        if(runStep(listener,task,input,installState)) {
            // Second report, for installApp (4). On success currentStep becomes 4, which
            // checkResult and isValidInput require. A server rejection resets it to display (1),
            // so a later run has to pass this stage again.
            currentStep = TaskPusher.pushStep(task,taskInfo,currentStep,TaskStep.installApp);
            if(TaskPusher.isPushSuccess()){
                listener.onStatusChange(task, input ,installState, getInfo(), StepStatus.withId("更新任务状态成功", CpaStepID.PUSH_TARGET_APP_INSTALLED_SUCCESS), isAsync());
                if(runStep(listener,task,input,installState)) {
                    return installState;
                } else {
                    return installState;
                }
            } else{
                listener.onStatusChange(task, input ,installState, getInfo(), StepStatus.errorWithId("更新任务状态失败", CpaStepID.PUSH_TASK_STATE_FAILURE), isAsync());
                if(runStep(listener,task,input,installState)) {
                    return installState;
                } else {
                    return installState;
                }
            }
        } else{
            return installState;
        }
    }

    @Override
    protected void onComplete(Task task, TaskInfoHolder input, InstallTaskState result, boolean isSuccess) {
        // Saves the result, the step and the install time under shared keys. Nothing is written
        // when the input has no task info, so the entry from an earlier run stays.
        if(input != null && input.getTaskInfo() != null){
            getStartContext().edit().putObject(getName(),result).putInt("cpa_key_step",currentStep).
                    putLong("cpa_install_time",getLastUpdateTime(input.getTaskInfo().getPackageName())).commit();
        }
    }

    @Override
    protected InstallTaskState createResult(Task task, TaskInfoHolder input) {
        // Defaults to 0 (initialize) when no step was saved. The same key is shared with the apply
        // stage, so the step that stage saved carries over here.
        currentStep = getStartContext().getInt("cpa_key_step",0);
        return (InstallTaskState) getStartContext().getObject(getName(),null);
    }

    @Override
    protected String getName() {
        // Also used as the start-context key for this stage's saved state.
        return "AppInstallAction1";
    }

    @Override
    protected void onBegin(Task task, TaskInfoHolder input, InstallTaskState cachedResult, TaskRunState result) {
        super.onBegin(task, input, cachedResult, result);
        // Cancels any request still running under the task-list URL tag before the stage starts.
        HttpClientFactory.cancel((Object) ApiUrls.getTaskUrl());
        if(cachedResult != null && cachedResult.getTaskInfo() != null) {
            // A resumed state gets its install time refreshed from the package manager; it is -1
            // if the package is not present.
            getStartContext().edit().putLong("cpa_install_time", getLastUpdateTime(cachedResult.getTaskInfo().getPackageName())).commit();
        }
    }

    @Override
    protected boolean checkResult(InstallTaskState result) {
        if(result == null){
            return false;
        }
        CpaTaskInfo taskInfo = result.getTaskInfo();
        if(taskInfo == null){
            return false;
        }
        String packageName = taskInfo.getPackageName();
        if(TextUtils.isEmpty(packageName)){
            return false;
        }
        // Counts as done only when the package is installed, the task is still active and the step
        // has reached installApp (4); an empty package name fails before the package manager is
        // asked.
        return PackageUtils.isPackageInstalled(packageName) && isTaskActive() && currentStep >= TaskStep.installApp.value;
    }

    private boolean isApkFileReady(InstallTaskState state){
        String filePath = state.getFilePath();
        if(TextUtils.isEmpty(filePath)){
            return false;
        }
        File file = new File(filePath);
        return file.exists() && isValidApk(file);
    }

    /**
     * Returns the package's lastUpdateTime in epoch milliseconds, or -1 when the package manager
     * does not know the name.
     */
    private long getLastUpdateTime(String pkgName) {
        try {
            return ActivityTracker.getApplication().getPackageManager()
                    .getPackageInfo(pkgName, 0).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 等待目标应用安装完成，任务结束或应用回到前台时停止等待
     */
    private boolean waitForPackage(String packageName) {
        // Stops waiting as soon as the app is back in the foreground, reporting whether the package is installed by then.
        while (!PackageUtils.isPackageInstalled(packageName)) {
            if (!isTaskActive()) {
                break;
            }
            // wait(200) needs the monitor of this object. It works as a 200 ms pause that a notify
            // on this object could cut short.
            synchronized (this) {
                try {
                    wait(200);
                    // Foreground is checked only after each pause, so the earliest return is about
                    // 200 ms after the call. A package installed just before the check still
                    // counts.
                    if (ActivityStack.isForeground()) {
                        return PackageUtils.isPackageInstalled(packageName) && isTaskActive();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when the package shows up, which returns true if the task is still active, or
        // when the task stops, which returns false.
        return isTaskActive();
    }

    private boolean copyApkAndWait(File apkFile,String packageName){
        File outputFile = new File(getAppContext().getExternalFilesDir(null),apkFile.getName());
        copyFile(apkFile,outputFile);
        if(outputFile.exists() && isValidApk(outputFile)){
            if(PackageUtils.installApk(outputFile)){
                while (ActivityStack.isForeground()) {
                    if (!isTaskActive()) {
                        break;
                    }
                    synchronized (this) {
                        try {
                            wait(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (!isTaskActive()) {
                    return false;
                }
                //等待应用安装完成
                while (!PackageUtils.isPackageInstalled(packageName)) {
                    if (!isTaskActive()) {
                        break;
                    }
                    synchronized (this) {
                        try {
                            wait(200);
                            if (ActivityStack.isForeground()) {
                                return false;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else{
            return false;
        }
        return true;
    }

    private boolean isValidApk(File file) {
        boolean isValid = false;
        try {
            PackageInfo packageInfo = ActivityTracker.getAppContext().getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
            if(packageInfo != null){
                isValid = !TextUtils.isEmpty(packageInfo.packageName);
            } else{
                isValid = !TextUtils.isEmpty(null);
            }
        } catch (Exception e) {
            isValid = false;
        }
        return isValid;
    }

    private void copyFile(File input,File output){
        if(input == null || !input.exists()){
            return;
        }
        if(output == null){
            return;
        }
        if(output.exists()){
            output.delete();
        } else {
            File parent = output.getParentFile();
            if(parent != null && !parent.exists()){
                parent.mkdirs();
            }
            try {
                output.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            FileInputStream fis = new FileInputStream(input);
            FileOutputStream fos = new FileOutputStream(output);
            int len = -1;
            byte[] buffer = new byte[5 * 1024];
            while((len = fis.read(buffer)) != -1){
                if(!isTaskActive()){
                    break;
                }
                fos.write(buffer,0,len);
            }
            if(isTaskActive()) {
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

}
