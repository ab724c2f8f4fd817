/*
 * Finishes an ASO task once it is running: it waits until ActivityStack.isForeground() is true
 * and, when the task asks for screenshots, waits until every expected screenshot path is filled.
 * The screenshots are then compressed into app storage, the capture phase is pushed, each file is
 * uploaded, and completion is reported with the uploaded URLs through TaskServiceHelper. The
 * stages are chained with &&, so the first false ends the run, and each status sent to the
 * listener is followed by a runStep gate. Tasks that need no screenshot skip straight to the
 * completion report. step shares the "aso_key_step" key with AppInstallAction.
 */
package com.yj.mcsdk.module.aso.list.detail.task;

import android.text.TextUtils;

import com.yj.mcsdk.ApiUrls;
import com.yj.mcsdk.http.FormBody;
import com.yj.mcsdk.http.HttpClientFactory;
import com.yj.mcsdk.http.request.HttpResponse;
import com.yj.mcsdk.manager.ActivityTracker;
import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.yj.mcsdk.task.BaseTask;
import com.yj.mcsdk.task.StepStatus;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.task.TaskListener;
import com.yj.mcsdk.task.TaskRunState;
import com.yj.mcsdk.util.ActivityStack;
import com.yj.mcsdk.util.BitmapUtils;
import com.yj.mcsdk.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * ASO关键词截屏，压缩上传，通知任务完成
 */
public class AsoCaptureAction extends BaseTask<TaskStepData, Boolean> {

    /**
     * Last pushed phase value, restored with TaskPhase.runApp.value as default and replaced by
     * pushStep when the capture phase is pushed.
     */
    private int step;

    @Override
    protected boolean checkResult(Boolean aBoolean) {
        // A null result counts as failure, so only Boolean.TRUE passes.
        return aBoolean != null && aBoolean;
    }

    @Override
    protected boolean canRun(TaskStepData o, Boolean aBoolean) {
        // Returns false for any input.
        return false;
    }

    @Override
    protected Boolean createResult(Task task, TaskStepData taskStepData) {
        return restoreStep(task, taskStepData);
    }


    @Override
    protected Boolean execute(TaskStepData taskStepData, Boolean aBoolean, Task task, TaskListener<TaskStepData, Boolean> listener) {
        return executeCapture(taskStepData, aBoolean, task, listener);
    }


    @Override
    public void onBegin(Task task, TaskStepData taskStepData, Boolean aBoolean, TaskRunState state) {
        reportFinish(task, taskStepData, aBoolean, state);
    }


    @Override
    protected void onComplete(Task task, TaskStepData taskStepData, Boolean aBoolean, boolean success) {
        saveStepProgress(task, taskStepData, aBoolean, success);
    }


    protected Boolean restoreStep(Task task, TaskStepData taskStepData) {
        // Reads step from the key AppInstallAction saves to, then leaves the result itself to the
        // base class.
        step = getStartContext().getInt("aso_key_step", TaskPhase.runApp.value);
        return super.createResult(task, taskStepData);
    }


    protected void saveStepProgress(Task task, TaskStepData taskStepData, Boolean aBoolean, boolean result) {
        super.onComplete(task, taskStepData, aBoolean, result);
        // Writes step under the shared key after the base completion handling has run.
        getStartContext().editor().putInt("aso_key_step", step);
    }


    /**
     * Missing step data returns the incoming result unchanged; otherwise the result is true only
     * if every chained stage succeeds. The uploads list is shared by the stages:
     * compressAndUploadCapture fills it and submitTaskCompletion sends it.
     */
    protected Boolean executeCapture(TaskStepData taskStepData, Boolean aBoolean, Task task, TaskListener<TaskStepData, Boolean> listener) {

        if (taskStepData == null || taskStepData.getStepType() == null || taskStepData.getTaskInfo() == null) {
            return aBoolean;
        }

        AsoTaskInfo taskInfo = taskStepData.getTaskInfo();

        AsoCaptureSource captureSource = taskStepData.getStepType();

        ArrayList<String> uploads = new ArrayList<>();

        if (!waitForReady()) {
            return false;
        }
        if (!needsScreenshot(taskInfo)) {
            listener.onStatusChange(task, taskStepData, false, getInfo(), StepStatus.withId("直接完成任务", AsoStepID.DIRECT_TO_COMPLETE_TASK_WITHOUT_CAPTURE), isAsync());
            // Completion is still requested here, with the uploads list still empty.
            return runStep(listener, task, taskStepData, false) && submitTaskCompletion(taskStepData, taskInfo, captureSource, task, listener, uploads);
        }

        // Readiness is checked again before capturing, and && short-circuits, so a failed capture
        // skips compression, upload and the completion report.
        return waitForReady() && captureIfNeeded(taskStepData, taskInfo, captureSource, task, listener) && compressAndUploadCapture(taskStepData, taskInfo, captureSource, task, listener, uploads) && submitTaskCompletion(taskStepData, taskInfo, captureSource, task, listener, uploads);
    }

    /**
     * Returns the index of the first empty path, or -1 when all are filled; for example ["a", "",
     * "c"] gives 1 and ["a", "b"] gives -1.
     */
    private int findPendingCaptureIndex(List<String> screenshotPaths, AsoTaskInfo taskInfo) {
        if (screenshotPaths != null && !screenshotPaths.isEmpty()) {


            for (int i = 0; i < screenshotPaths.size(); i++) {
                String path = screenshotPaths.get(i);
                if (TextUtils.isEmpty(path)) {
                    return i;
                }
            }
            return -1;
        } else {
            // With no paths yet, index 0 is pending if the task has screenshot samples, e.g. null
            // paths and 2 samples give 0; without samples, -1.
            return taskInfo.getScreenshotSimples() != null && taskInfo.getScreenshotSimples().size() != 0 ? 0 : -1;
        }
    }

    /**
     * Polls every 200 ms until ActivityStack.isForeground() is true or the task stops, and returns
     * whether the task is still active.
     */
    private boolean waitForReady() {
        while (!ActivityStack.isForeground() && isTaskActive()) {
            synchronized (this) {
                try {
                    wait(200L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        return isTaskActive();
    }

    private boolean needsScreenshot(AsoTaskInfo taskInfo) {
        return taskInfo.isScreenshot();
    }

    private boolean captureIfNeeded(TaskStepData taskStepData, AsoTaskInfo taskInfo, AsoCaptureSource captureSource, Task task, TaskListener<TaskStepData, Boolean> listener) {
        // With no screenshot samples there is nothing to wait for, so this stage counts as passed.
        return taskInfo.getScreenshotSimples() != null && taskInfo.getScreenshotSimples().size() != 0 ? this.captureScreenshots(taskStepData, taskInfo, captureSource, task, listener) : true;
    }

    /**
     * Polls every 200 ms until no path is pending or the task stops, then sends the
     * ready-to-upload status only if the task is still active.
     */
    private boolean captureScreenshots(TaskStepData taskStepData, AsoTaskInfo taskInfo, AsoCaptureSource captureSource, Task task, TaskListener<TaskStepData, Boolean> listener) {
        int postId = -1;

        int lastId;
        while (true) {
            // The paths are fetched again on every poll, so entries filled in while waiting are
            // picked up.
            lastId = findPendingCaptureIndex(captureSource.getScreenshotPaths(), taskInfo);
            if (lastId == -1 || !isTaskActive()) {

                break;
            }


            // postId holds the index seen on the previous poll, so a status goes out once per new
            // pending index. For example, paths ["a", "", ""] give index 1 and one status, and
            // another is sent only when the index moves to 2.
            if (postId != lastId) {
                listener.onStatusChange(task, taskStepData, false, getInfo(), StepStatus.errorWithId("上传截图", AsoStepID.DISABLE_UPLOAD_CAPTURE), isAsync());
                if (!runStep(listener, task, taskStepData, false)) {
                    return false;
                }
            }

            synchronized (this) {
                try {
                    wait(200L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            postId = lastId;
        }

        if (!isTaskActive()) {
            return false;
        } else {
            listener.onStatusChange(task, taskStepData, false, getInfo(), StepStatus.withId("正在准备截图上传", AsoStepID.ENABLE_UPLOAD_CAPTURE), isAsync());
            return runStep(listener, task, taskStepData, false);
        }
    }

    /**
     * Runs from onBegin: after the base handling it cancels requests tagged with the upload URL,
     * which compressAndUploadCapture sets, and with the task URL.
     */
    public void reportFinish(Task task, TaskStepData taskStepData, Boolean aBoolean, TaskRunState state) {
        super.onBegin(task, taskStepData, aBoolean, state);

        HttpClientFactory.cancel((Object) ApiUrls.getUploadUrl());
        HttpClientFactory.cancel((Object) ApiUrls.getTaskUrl());

    }


    /**
     * Compresses the screenshots, pushes the capture phase, then uploads each file in order,
     * adding one URL per upload. Any failed step, push, upload or exception returns false.
     */
    private boolean compressAndUploadCapture(TaskStepData taskStepData, AsoTaskInfo taskInfo, AsoCaptureSource captureSource, Task task, TaskListener<TaskStepData, Boolean> listener, List<String> uploads) {
        if (!isTaskActive()) {
            return false;
        } else {
            // Cleared first so a repeated run does not send URLs left over from an earlier one.
            uploads.clear();
            listener.onStatusChange(task, taskStepData, false, getInfo(), StepStatus.withId("开始压缩截图", AsoStepID.COMPRESS_CAPTURE), isAsync());
            if (!runStep(listener, task, taskStepData, false)) {
                return false;
            } else {
                List<String> compressPaths = compressScreenshots(taskStepData, captureSource.getScreenshotPaths(), task, listener);
                // Files that fail compression are dropped, so fewer outputs than samples fails the
                // stage; e.g. 3 samples but 2 compressed files stop here.
                if (taskInfo.getScreenshotSimples() != null && compressPaths.size() < taskInfo.getScreenshotSimples().size()) {
                    listener.onStatusChange(task, taskStepData, false, getInfo(), StepStatus.errorWithId("截图压缩失败，请检查图片", AsoStepID.COMPRESS_CAPTURE_FAILURE), isAsync());
                    runStep(listener, task, taskStepData, false);
                    return false;
                } else {
                    listener.onStatusChange(task, taskStepData, false, getInfo(), StepStatus.withId("截图压缩完成", AsoStepID.COMPRESS_CAPTURE_SUCCESS), isAsync());
                    if (!runStep(listener, task, taskStepData, false)) {
                        return false;
                    } else {

                        /**
                         * 截图压缩过完成，更新任务状态
                         */
                        listener.onStatusChange(task, taskStepData, false, getInfo(), StepStatus.withId("正在更新任务状态", AsoStepID.START_PUSH_CAPTURE_STEP), isAsync());
                        if (!runStep(listener, task, taskStepData, false)) {
                            return false;
                        } else {

                            // Unlike the install flow, a failed push of the capture phase stops
                            // before any upload.
                            step = TaskServiceHelper.pushStep(task, taskInfo, step, TaskPhase.capture);
                            if (TaskServiceHelper.isPushSuccess()) {
                                /**
                                 * 任务状态更新完成
                                 */
                                listener.onStatusChange(task, taskStepData, false, getInfo(), StepStatus.withId("更新任务状态成功", AsoStepID.PUSH_CAPTURE_STEP_SUCCESS), isAsync());
                                if (!runStep(listener, task, taskStepData, false)) {
                                    return false;
                                } else {

                                    /**
                                     * 尝试上传图片
                                     */
                                    int uploadIndex = 0;
                                    Iterator iterator = compressPaths.iterator();

                                    while (iterator.hasNext()) {
                                        String compressCache = (String) iterator.next();
                                        // An empty path ends the loop, and the files uploaded so
                                        // far are kept.
                                        if (TextUtils.isEmpty(compressCache)) {
                                            break;
                                        }

                                        if (!isTaskActive()) {
                                            return false;
                                        }

                                        // Counted from 1 so the failure message names the file;
                                        // e.g. a failed second upload reports 2.
                                        ++uploadIndex;


                                        try {
                                            // The multipart POST is tagged with the upload URL so
                                            // reportFinish can cancel it. The response data
                                            // appended to the file URL prefix forms the address
                                            // later sent with completion.
                                            HttpResponse httpResponse = HttpClientFactory.post(ApiUrls.getUploadUrl()).body(FormBody.builder().file("file", new File(compressCache)).param("ProjectName", "MagicCubeSDK").param("ModuleName", "ASO").build()).tag((Object) ApiUrls.getUploadUrl()).execute(String.class, String.class);
                                            if (httpResponse != null && httpResponse.isSuccessful()) {
                                                uploads.add(ApiUrls.getFileUrlPrefix() + (String) httpResponse.getData());
                                            } else {
                                                listener.onStatusChange(task, taskStepData, false, getInfo(), StepStatus.errorWithId(String.format("上传第%s张截图失败", uploadIndex), AsoStepID.UPLOAD_CAPTURE_FAILURE), isAsync());
                                                return false;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            return false;
                                        }
                                    }


                                    listener.onStatusChange(task, taskStepData, false, getInfo(), StepStatus.withId(String.format("上传截图成功", uploadIndex), AsoStepID.UPLOAD_CAPTURE_SUCCESS), isAsync());
                                    return runStep(listener, task, taskStepData, false);
                                }
                            } else {
                                listener.onStatusChange(task, taskStepData, false, getInfo(), StepStatus.errorWithId("更新任务状态失败", AsoStepID.PUSH_CAPTURE_STEP_FAILURE), isAsync());
                                runStep(listener, task, taskStepData, false);
                                return false;
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Maps a source path to a file of the same name in the app's files directory, so two sources
     * with the same file name share one cache file.
     */
    private String buildCachePath(String path) {

        File file = new File(path);
        return new File(ActivityTracker.getAppContext().getFilesDir(), file.getName()).getPath();
    }


    /**
     * Returns only the cache paths whose compression succeeded, in source order; a null list gives
     * an empty list.
     */
    private List<String> compressScreenshots(TaskStepData taskStepData, List<String> screenshotPaths, Task task, TaskListener<TaskStepData, Boolean> listener) {
        List<String> compressPaths = new ArrayList<>();
        if (screenshotPaths == null) {
            return compressPaths;
        } else {
            Iterator iterator = screenshotPaths.iterator();

            while (iterator.hasNext()) {
                String path = (String) iterator.next();
                String testCachePath = this.buildCachePath(path);
                if (BitmapUtils.compressImage(path, 480, 800, 80, testCachePath)) {
                    compressPaths.add(testCachePath);
                }
            }
            return compressPaths;
        }
    }

    /**
     * Requests completion for the task id with the given URLs and returns true only when the
     * response is non-null, reports success, and the final runStep passes; an exception counts as
     * failure.
     */
    private boolean submitTaskCompletion(TaskStepData taskStepData, AsoTaskInfo taskInfo, AsoCaptureSource captureSource, Task task, TaskListener<TaskStepData, Boolean> listener, List<String> screenshotUrls) {
        boolean success = false;

        try {
            listener.onStatusChange(task, taskStepData, false, getInfo(), StepStatus.withId("正在更新任务状态", AsoStepID.START_PUSH_COMPLETE), isAsync());
            if (!this.runStep(listener, task, taskStepData, false)) {

                return false;
            }
            TaskResponseResult requestResult = TaskServiceHelper.requestCompleteStep(taskInfo.getId(), screenshotUrls);
            if (requestResult != null) {
                Logger.logError(requestResult.toString());
            }
            // Success needs both a response and its success flag; the logging above happens either
            // way.
            if (requestResult != null && requestResult.isSuccess()) {
                success = true;
            } else {
                success = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (success) {
            listener.onStatusChange(task, taskStepData, false, getInfo(), StepStatus.withId("更新任务状态成功", AsoStepID.PUSH_COMPLETE_SUCCESS), isAsync());
            if (!this.runStep(listener, task, taskStepData, false)) {

                return false;
            } else {

                return true;
            }
        } else {
            listener.onStatusChange(task, taskStepData, false, getInfo(), StepStatus.withId("更新任务状态失败,任务停止", AsoStepID.PUSH_COMPLETE_FAILURE), isAsync());
            // The runStep result is ignored here because this path returns false anyway.
            this.runStep(listener, task, taskStepData, false);

            return false;
        }
    }


}
