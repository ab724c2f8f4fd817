/*
 * Runs the app-install stage of a CPA task. It checks whether the target package is installed. If
 * it is not, it downloads the APK named by the FileUrl of the first initial step into the app's
 * files directory, pushes the download step through TaskPusher, copies the file to external
 * storage, hands it to the installer and waits. Finally it pushes the install step. Between most
 * stages it calls runStep and returns the current state as soon as that gives false, so a stop
 * takes effect at the next check. currentStep is shared by execute, canExecute, isInstallComplete,
 * saveState and loadState, and is persisted in the start context with the output state.
 */
package com.yj.mcsdk.module.cpa.list.detail.task;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.yj.mcsdk.ApiUrls;
import com.yj.mcsdk.http.HttpClientFactory;
import com.yj.mcsdk.http.download.request.DownloadRequest;
import com.yj.mcsdk.http.download.listener.DownloadProgressListener;
import com.yj.mcsdk.manager.ActivityTracker;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;
import com.yj.mcsdk.task.BaseTask;
import com.yj.mcsdk.task.StepStatus;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.task.TaskListener;
import com.yj.mcsdk.task.TaskRunState;
import com.yj.mcsdk.util.ActivityStack;
import com.yj.mcsdk.util.EventBus;
import com.yj.mcsdk.util.IoUtils;
import com.yj.mcsdk.util.PackageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用安装任务
 */
public class AppInstallTask extends BaseTask<TaskInfoHolder, InstallTaskState> {

    /**
     * Step value last returned by TaskPusher.pushStep. canExecute and isInstallComplete compare it
     * with TaskStep.installApp.value, and it is saved under CpaTaskKeys.stepKey.
     */
    private int currentStep;

    /**
     * Returns null when in or its task info is missing, or when the package name is empty.
     * Otherwise it returns out (created if null) at whatever stage a check stops it. The FileUrl
     * is parsed before the package-name check, so bad JSON in the first initial step throws
     * JSONException even for an empty package name.
     */
    @Nullable
    @Override
    protected InstallTaskState execute(@Nullable TaskInfoHolder in, @Nullable InstallTaskState out, @Nullable Task task, @Nullable final TaskListener<TaskInfoHolder, InstallTaskState> listener) throws JSONException {
        if (in != null && in.getTaskInfo() != null) {

            if (!runStep(listener, task, in, out)) {
                return out;
            }

            CpaTaskInfo taskInfo = in.getTaskInfo();
            final String packageName = taskInfo.getPackageName();
            // The APK address is the FileUrl field of the first initial step, parsed as JSON.
            // getString throws JSONException when the field is absent, and get(0) fails on an
            // empty step list.
            final String apkUrl = new JSONObject(taskInfo.getCpaTaskInitialSteps().get(0)).getString("FileUrl");
            if (TextUtils.isEmpty(packageName)) {
                return null;
            }
            // Keeps an existing state object so fields set earlier, such as the file path,
            // survive; a fresh one is made only when none was passed in.
            out = out == null ? new InstallTaskState() : out;
            out.setTaskInfo(taskInfo);

            listener.onStatusChange(task, in, out, getInfo(), StepStatus.withId(String.format("开始检查%s的安装状况", taskInfo.getTaskName()), CpaStepID.CHECK_TARGET_APP_INSTALL_CONDITION), isAsync());
            if (!runStep(listener, task, in, out)) {
                return out;
            }

            // An installed package skips the whole download-and-install branch, and control goes
            // straight to reporting the install as complete and pushing the install step.
            if (!PackageUtils.isPackageInstalled(packageName)) {

                if (!runStep(listener, task, in, out)) {
                    return out;
                }

                // ensureDownloaded gives true when the APK is already cached and valid, or was
                // downloaded and validated. It also gives true when nothing is cached but
                // isTaskActive is false. It gives false when the download failed or runStep
                // stopped it.
                boolean isNeedDownload = ensureDownloaded(apkUrl, in, out, task, listener);

                if (!runStep(listener, task, in, out)) {
                    return out;
                }

                if (!isNeedDownload) {
                    return out;
                }

                listener.onStatusChange(task, in, out, getInfo(), StepStatus.withId("正在更新任务状态", CpaStepID.START_PUSH_TARGET_APP_DOWNLOAD_STEP), isAsync());

                if (!runStep(listener, task, in, out)) {
                    return out;
                }

                // pushStep takes the old currentStep and the step being reported, and its result
                // replaces currentStep. Success is then read from TaskPusher.isPushSuccess, so
                // these two calls must stay in this order.
                currentStep = TaskPusher.pushStep(task, taskInfo, currentStep, TaskStep.downloadApp);

                if (TaskPusher.isPushSuccess()) {
                    listener.onStatusChange(task, in, out, getInfo(), StepStatus.withId("更新任务状态成功", CpaStepID.PUSH_TARGET_APP_DOWNLOAD_STEP_SUCCESS), isAsync());
                } else {
                    // Whatever runStep answers in this branch, a failed push ends the method with
                    // out and nothing is installed.
                    listener.onStatusChange(task, in, out, getInfo(), StepStatus.errorWithId("更新任务状态失败", CpaStepID.PUSH_TASK_STATE_FAILURE), isAsync());
                    if (!runStep(listener, task, in, out)) {
                        return out;
                    }
                    return out;
                }

                if (!runStep(listener, task, in, out)) {
                    return out;
                }

                // The path is rebuilt from the URL's last segment rather than taken from out, so a
                // cached file and a freshly downloaded one follow the same route.
                File file = getApkFile(apkUrl);
                if (file == null) {
                    return out;
                }

                listener.onStatusChange(task, in, out, getInfo(), StepStatus.withId(String.format("正在安装%S", taskInfo.getTaskName()), CpaStepID.START_INSTALL_APP), isAsync());

                if (!runStep(listener, task, in, out)) {
                    return out;
                }

                // The time is stored right after installApk returns, whether or not it succeeded.
                // getPackageInstallTime gives -1 while the package is still absent.
                boolean install = installApk(file, packageName);
                getStartContext().edit().putLong(CpaTaskKeys.installTimeKey, getPackageInstallTime(taskInfo.getPackageName())).commit();

                // If the task was stopped during the install wait, out is returned without posting
                // an error status.
                if (!isTaskActive()) {
                    return out;
                }

                if (!install) {
                    listener.onStatusChange(task, in, out, getInfo(), StepStatus.errorWithId(String.format("%s尚未安装完成", taskInfo.getTaskName()), CpaStepID.ERROR), isAsync());
                    return out;
                }
            }

            if (!runStep(listener, task, in, out)) {
                return out;
            }


            listener.onStatusChange(task, in, out, getInfo(), StepStatus.withId(String.format("%s已经安装完成", taskInfo.getTaskName()), CpaStepID.INSTALL_APP_STORE_SUCCESS), isAsync());

            if (!runStep(listener, task, in, out)) {
                return out;
            }

            listener.onStatusChange(task, in, out, getInfo(), StepStatus.withId("正在更新任务状态", CpaStepID.START_PUSH_TARGET_APP_INSTALLED), isAsync());

            if (!runStep(listener, task, in, out)) {
                return out;
            }

            // Same push pattern as the download step. Reaching installApp here is what canExecute
            // and isInstallComplete later require.
            currentStep = TaskPusher.pushStep(task, taskInfo, currentStep, TaskStep.installApp);
            if (TaskPusher.isPushSuccess()) {
                listener.onStatusChange(task, in, out, getInfo(), StepStatus.withId("更新任务状态成功", CpaStepID.PUSH_TARGET_APP_INSTALLED_SUCCESS), isAsync());
            } else {
                listener.onStatusChange(task, in, out, getInfo(), StepStatus.errorWithId("更新任务状态失败", CpaStepID.PUSH_TASK_STATE_FAILURE), isAsync());
                if (!runStep(listener, task, in, out)) {
                    return out;
                }
                return out;
            }

            if (!runStep(listener, task, in, out)) {
                return out;
            }

        } else {
            return null;
        }
        return out;
    }

    /**
     * True only when the base check passes, out carries task info, currentStep has reached
     * installApp, and the package is present on the device.
     */
    @Override
    protected boolean canExecute(TaskInfoHolder in, InstallTaskState out) {
        if (super.canExecute(in, out) && out != null && out.getTaskInfo() != null) {
            if (currentStep >= TaskStep.installApp.value && PackageUtils.isPackageInstalled(out.getTaskInfo().getPackageName())) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    @Override
    protected String getName() {
        return "AppInstallAction";
    }

    /**
     * Skipped when in has no task info. Otherwise the output state, currentStep and the package's
     * last update time are written under their keys in one commit.
     */
    @Override
    protected void saveState(Task task, @Nullable TaskInfoHolder in, @Nullable InstallTaskState out, boolean isError) {
        if (in == null || in.getTaskInfo() == null) {
            return;
        }
        getStartContext().edit()
                .putObject(getName(), out)
                .putInt(CpaTaskKeys.stepKey, currentStep)
                .putLong(CpaTaskKeys.installTimeKey, getPackageInstallTime(in.getTaskInfo().getPackageName()))
                .commit();
    }

    /**
     * currentStep is restored first (0 when never saved), then the state saved under getName() is
     * returned, or null if there is none.
     */
    @Override
    protected InstallTaskState loadState(Task task, TaskInfoHolder in) {
        currentStep = getStartContext().getInt(CpaTaskKeys.stepKey, 0);
        return getStartContext().getObject(getName(), null);
    }

    /**
     * After the base completion it re-initialises the HTTP client with the base URL and records
     * the package's update time again when task info is known.
     */
    @Override
    protected void onComplete(Task task, @Nullable TaskInfoHolder in, @Nullable InstallTaskState out, TaskRunState taskState) {
        super.onComplete(task, in, out, taskState);
        HttpClientFactory.init((Object) ApiUrls.getBaseUrl());

        if (out != null && out.getTaskInfo() != null) {
            getStartContext().edit().putLong(CpaTaskKeys.installTimeKey, getPackageInstallTime(out.getTaskInfo().getPackageName())).commit();
        }
    }

    /**
     * Complete means a non-empty package name that is installed, a still-active task, and
     * currentStep at or past installApp.
     */
    @Override
    protected boolean isInstallComplete(InstallTaskState out) {
        if (out != null) {
            CpaTaskInfo cpaTaskInfo = out.getTaskInfo();
            if (cpaTaskInfo != null) {
                String packageName = cpaTaskInfo.getPackageName();
                if (TextUtils.isEmpty(packageName)) {
                    return false;
                } else {
                    return PackageUtils.isPackageInstalled(packageName) && isTaskActive() && currentStep >= TaskStep.installApp.value;
                }
            }
        }
        return false;
    }

    /**
     * The cache file name is the URL text after the last '/'; for example, a URL ending in
     * /dl/app.apk maps to filesDir/app.apk. Because split drops trailing empty strings, a URL
     * ending in "/dl/" maps to filesDir/dl.
     */
    private boolean isApkCached(String apkUrl) {
        String appPath = getAppContext().getFilesDir().getPath();
        String[] strings = apkUrl.split("/");
        appPath = appPath + "/" + strings[strings.length - 1];

        if (TextUtils.isEmpty(appPath)) {
            return false;
        }
        File file = new File(appPath);
        return file.exists() && isValidApk(file);
    }

    /**
     * The start status is announced and a download attempted only when no valid cached APK exists
     * and the task is active.
     */
    private boolean ensureDownloaded(final String apkUrl, @Nullable final TaskInfoHolder in, @Nullable final InstallTaskState out, final Task task, final TaskListener<TaskInfoHolder, InstallTaskState> listener) {
        boolean isCached = isApkCached(apkUrl);
        if (!isCached && isTaskActive()) {
            listener.onStatusChange(task, in, out, getInfo(), StepStatus.withId(String.format("开始下载%s", in.getTaskInfo().getTaskName()), CpaStepID.DOWNLOAD_TASK_STATE), isAsync());
            if (!runStep(listener, task, in, out)) {
                return false;
            }
            return downloadApk(apkUrl, task, in, out, listener);
        }
        return true;
    }

    /**
     * Resets the shared progress to "0" and posts it, then runs the download with the files
     * directory as destination and the URL as tag. execute() returns the saved path. Any exception
     * is printed and leaves the path null, which counts as a failed download.
     */
    private boolean downloadApk(String apkUrl, final Task task, @Nullable final TaskInfoHolder in, @Nullable final InstallTaskState out, final TaskListener<TaskInfoHolder, InstallTaskState> listener) {
        String appPath = getAppContext().getFilesDir().getPath();
        String file = null;
        try {
            progressValues.put("downloaded", "0");
            EventBus.getInstance().post("UPDATE_PROGRESS_BAR", progressValues);
            file = ((DownloadRequest) HttpClientFactory.Download.createDownloadClient(apkUrl).setDestination(appPath)
                    .setTag((Object) apkUrl))
                    .setProgressListener(new DownloadProgressListener() {
                        @Override
                        public void onProgress(int step, long downloadBytes, long totalBytes) {
                            if (!isTaskActive()) {
                                return;
                            }

                            // Pattern keeps at least one integer digit and one decimal, so
                            // megabytes always show as "n.n".
                            DecimalFormat df = new DecimalFormat("######0.0");

                            // Bytes become megabytes with one decimal; for example, 5,767,168 /
                            // 1,048,576 = 5.5, shown as "5.5".
                            progressValues.put("downloaded", df.format(downloadBytes / 1048576d));
                            EventBus.getInstance().post("UPDATE_PROGRESS_BAR", progressValues);

                            // Listener progress is forwarded only while the task is active, since
                            // the early return above skips this too.
                            listener.onProgress(task, in, out, getInfo(), step, downloadBytes, isAsync());
                        }
                    })
                    .execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Success needs a non-empty path, an existing file and an archive the package manager can
        // parse. Only then is the path stored in out. A returned path that does not exist ends
        // with false and no status.
        boolean success = true;
        if (!TextUtils.isEmpty(file)) {
            File apkFile = new File(file);
            if (!apkFile.exists()) {
                return false;
            }

            success = isValidApk(apkFile);
            if (success) {
                out.setFilePath(file);
            }
        } else {
            success = false;
        }
        if (success) {
            listener.onStatusChange(task, in, out, getInfo(), StepStatus.withId(String.format("%S下载成功", out.getTaskInfo().getTaskName()), CpaStepID.DOWNLOAD_APP_STORE_SUCCESS), isAsync());
        } else {
            listener.onStatusChange(task, in, out, getInfo(), StepStatus.errorWithId(String.format("%S下载失败", out.getTaskInfo().getTaskName()), CpaStepID.ERROR), isAsync());
        }

        return success;
    }

    /**
     * Uses the same name derivation as isApkCached. It does not check that the file exists;
     * installApk's copy and validation handle a missing file.
     */
    private File getApkFile(String apkUrl) {
        String appPath = getAppContext().getFilesDir().getPath();
        String[] strings = apkUrl.split("/");
        appPath = appPath + "/" + strings[strings.length - 1];
        if (TextUtils.isEmpty(appPath)) {
            return null;
        }
        return new File(appPath);
    }

    /**
     * Shared map reused for every EventBus post; it holds only the "downloaded" entry, a megabyte
     * string.
     */
    private Map<String, String> progressValues = new HashMap<>();

    /**
     * Reads PackageInfo.lastUpdateTime (milliseconds since the epoch), which equals the first
     * install time until the app is updated. Returns -1 when the package is not installed.
     */
    private long getPackageInstallTime(String packageName) {
        long updateTime = -1;
        try {
            PackageInfo pi = ActivityTracker.getApplication().getPackageManager().getPackageInfo(packageName, 0);
            updateTime = pi.lastUpdateTime;
            return updateTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return updateTime;
    }


    /**
     * Copies the APK to the app's external files directory, validates the copy, and calls the
     * installer. It then polls in two phases every 200 ms: first while ActivityStack reports the
     * foreground, then until the package appears. Returns false when the copy is missing or
     * invalid, the task stops after the first phase, or the app returns to the foreground before
     * installation finishes.
     */
    private boolean installApk(File file, String packageName) {
        File targetFile = new File(getAppContext().getExternalFilesDir(null), file.getName());
        copyFile(file, targetFile);

        if (targetFile.exists() && isValidApk(targetFile)) {
            boolean installSuccess = PackageUtils.installApk(targetFile);
            if (installSuccess) {
                // wait(200) must hold this object's monitor, so each poll is a 200 ms sleep that
                // notify on this object can cut short.
                while (ActivityStack.isForeground() && isTaskActive()) {
                    synchronized (this) {
                        try {
                            this.wait(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (!isTaskActive()) {
                    return false;
                }
                // Coming back to the foreground while the package is still absent ends the wait
                // with false; staying in the background keeps polling.
                while (!PackageUtils.isPackageInstalled(packageName) && isTaskActive()) {
                    synchronized (this) {
                        try {
                            this.wait(200);
                            // 后台时不停止
                            if (ActivityStack.isForeground()) {
                                return false;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
            return true;
        }
        return false;
    }

    /**
     * An archive counts as valid only if getPackageArchiveInfo parses it and reports a non-empty
     * package name. Any exception makes it invalid.
     */
    private boolean isValidApk(File apkFile) {
        boolean siUvalid = true;
        try {
            PackageInfo info = ActivityTracker.getAppContext().getPackageManager().getPackageArchiveInfo(apkFile.getPath(), 0);
            siUvalid = !TextUtils.isEmpty(info != null ? info.packageName : null);
        } catch (Exception e) {
            siUvalid = false;
        }
        return siUvalid;
    }

    /**
     * Does nothing when the source is missing or the target is null. An existing target is deleted
     * first; otherwise its parent directories and an empty file are created. The opened output
     * stream writes the target fresh either way.
     */
    private void copyFile(File sourceFile, File targetFile) {
        if (sourceFile == null || !sourceFile.exists() || targetFile == null) {
            return;
        }
        if (targetFile.exists()) {
            targetFile.delete();
        } else {
            File dir = targetFile.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            try {
                targetFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileInputStream fi = null;
        FileOutputStream fo = null;
        try {
            fi = new FileInputStream(sourceFile);
            fo = new FileOutputStream(targetFile);

            // The 5,120-byte buffer copies in chunks, and the loop also ends as soon as the task
            // is no longer active, which can leave a partial copy.
            byte[] temp = new byte[1024 * 5];
            int len;
            while ((len = fi.read(temp)) != -1 && isTaskActive()) {
                fo.write(temp, 0, len);
            }
            if (isTaskActive()) {
                fo.flush();
            }
            fo.close();
            fi.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Streams are closed again here so they are released even when an exception skipped
            // the explicit close calls.
            IoUtils.closeQuietly(fo);
            IoUtils.closeQuietly(fi);
        }

    }
}
