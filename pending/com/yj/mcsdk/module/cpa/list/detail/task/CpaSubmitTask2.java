/*
 * Runs a CPA task's submission as one sequential flow. It pushes the downloadApp, installApp and
 * runApp steps to the server in that order. Then, depending on whether the task info asks for
 * screenshots, identity values, both or neither, it waits for the user's input, compresses and
 * uploads screenshots, and submits a completion record. Each progress or error status goes out
 * through the listener and is followed by runStep; a false result from runStep ends the flow with
 * false. currentStep is loaded from the start context when execution begins and written back when
 * a step finishes, so its value carries over between runs.
 */
package com.yj.mcsdk.module.cpa.list.detail.task;

import android.text.TextUtils;

import com.yj.mcsdk.module.cpa.CpaTaskInfo;
import com.yj.mcsdk.module.cpa.list.detail.IdentityInputView;
import com.yj.mcsdk.task.StepStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Cpa提交任务,顺序执行
 */
public class CpaSubmitTask2 extends com.yj.mcsdk.task.BaseTask<CpaTaskHolder, Boolean> {

    /**
     * Step value last returned by TaskPusher.pushStep, and the value passed into the next push. It
     * is read from and written to the start context under "cpa_key_step" and defaults to
     * TaskStep.runApp.value when nothing is stored.
     */
    private int currentStep;

    @Override
    protected Boolean doExecute(com.yj.mcsdk.task.Task task, CpaTaskHolder param) {
        // Restores the persisted step before the base implementation runs.
        return restoreStep(task, param);
    }

    @Override
    protected Boolean doExecuteWithCallback(CpaTaskHolder param, Boolean result, com.yj.mcsdk.task.Task task, com.yj.mcsdk.task.TaskListener<CpaTaskHolder, Boolean> callback) {
        // The incoming result is returned unchanged only when the holder or one of its two parts
        // is missing; every other path returns true or false.
        return submitSteps(param,result,task,callback);
    }

    @Override
    public void runTask(com.yj.mcsdk.task.Task task, CpaTaskHolder param, Boolean defValue, com.yj.mcsdk.task.TaskRunState taskState) {
        // The base run comes first; the pending HTTP requests tagged with the upload and complete
        // URLs are cancelled afterwards.
        onFinish(task,param,defValue,taskState);
    }

    @Override
    protected void finishStep(com.yj.mcsdk.task.Task task, CpaTaskHolder param, Boolean result, boolean abort) {
        // Persists currentStep after the base class has finished the step.
        saveStep(task,param,result,abort);
    }

    @Override
    protected boolean isSuccess(Boolean result) {
        // A null result counts as failure.
        return isTrue(result);
    }

    @Override
    protected boolean checkInfo(CpaTaskHolder param, Boolean info) {
        // Returns false for every holder and info value.
        return false;
    }

    protected Boolean restoreStep(com.yj.mcsdk.task.Task task, CpaTaskHolder param) {
        // The stored value wins when present; with nothing stored, currentStep starts at
        // TaskStep.runApp.value.
        currentStep = getStartContext().getInt("cpa_key_step", TaskStep.runApp.value);
        return super.doExecute(task, param);
    }

    protected void saveStep(com.yj.mcsdk.task.Task task,CpaTaskHolder param, Boolean result, boolean abort) {
        super.finishStep(task, param, result, abort);
        // Uses the same key that restoreStep reads, and writes only after super.finishStep has
        // returned.
        getStartContext().edit().putInt("cpa_key_step", currentStep).commit();
    }

    /**
     * Main sequence. Each server push is preceded by a "START_PUSH_CAPTURE_STEP" status and a
     * runStep check, and followed by either a success status or an error status plus false. Only
     * after downloadApp, installApp and runApp have all been pushed successfully does the method
     * branch on the screenshot and identity flags.
     */
    protected Boolean submitSteps(CpaTaskHolder param,
                                  Boolean result,
                                  com.yj.mcsdk.task.Task task,
                                  com.yj.mcsdk.task.TaskListener<CpaTaskHolder, Boolean> callback) {
        // With no holder there is nothing to submit, so the base result passes through as is.
        if (param == null) {
            return result;
        }

        if (param.getAsoTask() == null || param.getTaskInfo() == null) {
            return result;
        }

        CpaTaskInfo taskInfo = param.getTaskInfo();
        com.yj.mcsdk.module.aso.list.detail.task.AsoCaptureSource ds = param.getAsoTask();
        // Receives the uploaded image URLs from compressAndUpload and is passed on to
        // submitCompleteInfo. On the branches without screenshots it stays empty, so the
        // completion carries no images.
        List<String> imageList = new ArrayList<>();

        // Blocks until the app is in the foreground; if the task stops while waiting, the flow
        // ends with false.
        if (!waitUntilReady()) {
            return false;
        }

        //推送开始更新状态
        callback.onStatusChange(task, param, false, getInfo(), StepStatus.withId("正在更新任务状态", CpaStepID.START_PUSH_CAPTURE_STEP), isAsync());

        // Every runStep after a status change is a checkpoint: a false result returns false at
        // once, before anything further is pushed.
        if (!runStep(callback, task, param, false)) return false;

        // pushStep returns the new step, which replaces currentStep. The outcome is then read
        // through the separate no-argument isPushSuccess call, so the check relies on that call
        // reflecting the push just made.
        currentStep = TaskPusher.pushStep(task, taskInfo, currentStep, TaskStep.downloadApp);

        //推送成功更新状态
        if (TaskPusher.isPushSuccess()) {
            //推送成功
            callback.onStatusChange(task, param, false, getInfo(), StepStatus.withId("更新任务状态成功", CpaStepID.PUSH_CAPTURE_STEP_SUCCESS), isAsync());

            if (!runStep(callback, task, param, false)) return false;

            callback.onStatusChange(task, param, false, getInfo(), StepStatus.withId("正在更新任务状态", CpaStepID.START_PUSH_CAPTURE_STEP), isAsync());

            if (!runStep(callback, task, param, false)) return false;
            // Second push, fed with the step returned by the first one.
            currentStep = TaskPusher.pushStep(task, taskInfo, currentStep, TaskStep.installApp);
            if (TaskPusher.isPushSuccess()) {
                //推送成功
                callback.onStatusChange(task, param, false, getInfo(), StepStatus.withId("更新任务状态成功", CpaStepID.PUSH_CAPTURE_STEP_SUCCESS), isAsync());
                if (!runStep(callback, task, param, false)) return false;

                callback.onStatusChange(task, param, false, getInfo(), StepStatus.withId("正在更新任务状态", CpaStepID.START_PUSH_CAPTURE_STEP), isAsync());

                if (!runStep(callback, task, param, false)) return false;
                // Third push; passing it is required before any screenshot or identity handling.
                currentStep = TaskPusher.pushStep(task, taskInfo, currentStep, TaskStep.runApp);
                if (TaskPusher.isPushSuccess()) {
                    //推送成功
                    callback.onStatusChange(task, param, false, getInfo(), StepStatus.withId("更新任务状态成功", CpaStepID.PUSH_CAPTURE_STEP_SUCCESS), isAsync());

                    if (!runStep(callback, task, param, false)) return false;

                    callback.onStatusChange(task, param, false, getInfo(), StepStatus.withId("提交信息", CpaStepID.DIRECT_TO_COMPLETE_TASK_WITHOUT_CAPTURE), isAsync());

                    // Four cases follow: neither screenshots nor identities (push capture and
                    // complete directly), screenshots only, identities only, or both. In the last
                    // case identities are collected before screenshots.
                    if (!taskInfo.isSubmitScreenshot()&&!taskInfo.isSubmitIdentity()) {//判断是否可以不提交截图和身份标识符
                        callback.onStatusChange(task, param, false, getInfo(), StepStatus.withId("正在更新任务状态", CpaStepID.START_PUSH_CAPTURE_STEP), isAsync());
                        if (!runStep(callback, task, param, false)) return false;
                        // With nothing to collect, the capture step is pushed directly here,
                        // instead of inside compressAndUpload as on the screenshot branches.
                        currentStep = TaskPusher.pushStep(task, taskInfo, currentStep, TaskStep.capture);

                        if (TaskPusher.isPushSuccess()) {
                            //推送成功
                            callback.onStatusChange(task, param, false, getInfo(), StepStatus.withId("更新任务状态成功", CpaStepID.PUSH_CAPTURE_STEP_SUCCESS), isAsync());

                            if (!runStep(callback, task, param, false)) return false;

                            // This runStep result is ignored; the checked call two lines below
                            // decides whether the flow continues.
                            runStep(callback, task, param, false);

                            callback.onStatusChange(task, param, false, getInfo(), StepStatus.withId("直接完成任务", CpaStepID.DIRECT_TO_COMPLETE_TASK_WITHOUT_CAPTURE), isAsync());

                            if (!runStep(callback, task, param, false)) return false;

                            // imageList is still empty here, so the completion is sent without
                            // images.
                            if (!submitCompleteInfo(param, taskInfo, ds, task, callback,imageList)) return false;

                        } else {
                            //推送失败
                            callback.onStatusChange(task, param, false, getInfo(), StepStatus.errorWithId("更新任务状态失败", CpaStepID.PUSH_CAPTURE_STEP_FAILURE), isAsync());

                            // On a failed push the status is posted and runStep is called only to
                            // deliver it; its result does not matter, because the method returns
                            // false either way.
                            runStep(callback, task, param, false);

                            return false;
                        }
                    } else if (!taskInfo.isSubmitIdentity() && taskInfo.isSubmitScreenshot()) {
                        // Waits for the foreground again before asking for user input; a stopped
                        // task returns false.
                        if (waitUntilReady()) {

                        } else {
                            return false;
                        }

                        // Blocks until every required screenshot slot is filled, then compresses
                        // and uploads the screenshots, which fills imageList.
                        if (!submitImages(param, taskInfo, ds, task, callback)) return false;

                        if (!compressAndUpload(param, taskInfo, ds, task, callback,imageList)) return false;

                        if (!submitCompleteInfo(param, taskInfo, ds, task, callback,imageList)) return false;

                    } else if (taskInfo.isSubmitIdentity() && !taskInfo.isSubmitScreenshot()) {
                        // 是否需要输入身份证（1：手机号，2：身份证，3：其他）

                        if (waitUntilReady()) {

                        } else {
                            return false;
                        }

                        // Blocks until the required identity fields reach their accepted states;
                        // the values themselves are read later from IdentityInputView by
                        // submitCompleteInfo.
                        if (!submitIdentities(param, taskInfo, task, callback)) return false;


                        if (!submitCompleteInfo(param, taskInfo, ds, task, callback,imageList)) return false;

                    } else {

                        // Both flags are set: identities are collected first, then screenshots,
                        // then the completion is submitted.
                        if (waitUntilReady()) {

                        } else {
                            return false;
                        }

                        if (!submitIdentities(param, taskInfo, task, callback)) return false;

                        if (!submitImages(param, taskInfo, ds, task, callback)) return false;

                        if (!compressAndUpload(param, taskInfo, ds, task, callback,imageList)) return false;

                        if (!submitCompleteInfo(param, taskInfo, ds, task, callback,imageList)) return false;

                    }


                } else {
                    //推送失败
                    callback.onStatusChange(task, param, false, getInfo(), StepStatus.errorWithId("更新任务状态失败", CpaStepID.PUSH_CAPTURE_STEP_FAILURE), isAsync());

                    // Failure of the runApp push: status is posted and the flow ends with false.
                    runStep(callback, task, param, false);
                    return false;
                }

            } else {
                //推送失败
                callback.onStatusChange(task, param, false, getInfo(), StepStatus.errorWithId("更新任务状态失败", CpaStepID.PUSH_CAPTURE_STEP_FAILURE), isAsync());

                // Failure of the installApp push.
                runStep(callback, task, param, false);

                return false;
            }

        } else {
            //推送失败
            callback.onStatusChange(task, param, false, getInfo(), StepStatus.errorWithId("更新任务状态失败", CpaStepID.PUSH_CAPTURE_STEP_FAILURE), isAsync());

            // Failure of the first (downloadApp) push.
            runStep(callback, task, param, false);
            return false;
        }


        // Reached only when every push succeeded and the chosen branch completed.
        return true;
    }

    /**
     * A null or empty identity list needs no input and counts as success; otherwise the call
     * blocks in validateIdentities.
     */
    private boolean submitIdentities(CpaTaskHolder param, CpaTaskInfo taskInfo, com.yj.mcsdk.task.Task task, com.yj.mcsdk.task.TaskListener<CpaTaskHolder, Boolean> callback) {


        if (taskInfo.getCpaTaskSubmitIdentities() != null
                && taskInfo.getCpaTaskSubmitIdentities().size() != 0) {

            return validateIdentities(param, taskInfo, task, callback);
        }
        return true;
    }

    /**
     * Returns the index of the first unfilled screenshot slot, or -1 when none is missing.
     * Example: paths ["a", "", "b"] give 1. An empty path list gives 0 if any image is required,
     * and -1 if none is. Only the entries already in the list are checked.
     */
    private int findEmptyImageIndex(List<String> images, CpaTaskInfo taskInfo) {
        if (images == null || images.isEmpty()) {
            if (taskInfo.getCpaTaskSubmitStepsImageUrls() == null || taskInfo.getCpaTaskSubmitStepsImageUrls().size() == 0) {
                return -1;
            } else
                return 0;
        } else {
            // TextUtils.isEmpty treats both null and "" as unfilled.
            for (int i = 0; i < images.size(); i++) {
                if (TextUtils.isEmpty(images.get(i))) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Polls every 200 ms until the app is in the foreground or the task stops, and returns whether
     * the task is still active. The loop can therefore end with false even though the app never
     * came to the front.
     */
    private boolean waitUntilReady() {
        while (!com.yj.mcsdk.util.ActivityStack.isForeground() && isTaskActive()) {
            synchronized (this) {
                try {
                    // wait needs the monitor on this, hence the synchronized block. An interrupt
                    // is only printed, so the loop keeps polling.
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return isTaskActive();
    }

    private boolean needsScreenshot(CpaTaskInfo taskInfo) {
        return taskInfo.isSubmitScreenshot();
    }

    /**
     * Null-safe unboxing: null and false both give false.
     */
    protected boolean isTrue(Boolean result) {
        return result != null && result;
    }





    /**
     * Skips the wait entirely when the task info lists no required images.
     */
    private boolean submitImages(final CpaTaskHolder holder,
                                 final CpaTaskInfo taskInfo,
                                 final com.yj.mcsdk.module.aso.list.detail.task.AsoCaptureSource ds,
                                 com.yj.mcsdk.task.Task task,
                                 com.yj.mcsdk.task.TaskListener<CpaTaskHolder, Boolean> callback) {

        if (taskInfo.getCpaTaskSubmitStepsImageUrls() == null
                || taskInfo.getCpaTaskSubmitStepsImageUrls().size() == 0) {
            //不需要提交截图
            return true;
        }

        return uploadImages(holder, taskInfo, ds, task, callback);
    }


    /**
     * Does not send any file. It polls the capture source every 200 ms until no screenshot slot is
     * empty or the task stops, then posts ENABLE_UPLOAD_CAPTURE. The actual upload happens later,
     * in compressAndUpload.
     */
    private boolean uploadImages(final CpaTaskHolder holder,final CpaTaskInfo taskInfo,final com.yj.mcsdk.module.aso.list.detail.task.AsoCaptureSource ds,com.yj.mcsdk.task.Task task,com.yj.mcsdk.task.TaskListener<CpaTaskHolder, Boolean> callback) {
        int lastIndex = -1;
        while (true) {
            // Re-reads the screenshot paths on every pass, because the list is filled while this
            // thread waits.
            int index = findEmptyImageIndex(ds.getScreenshotPaths(), taskInfo);
            // The loop also ends when the task stops; this is checked again right after the loop.
            if (index != -1 && isTaskActive()) {
                //还有空位
                if (lastIndex != index) {
                    //状态不一样，这里提示

                callback.onStatusChange(task, holder, false, getInfo(), StepStatus.errorWithId("提交信息", CpaStepID.DISABLE_UPLOAD_CAPTURE), isAsync());

                if (!runStep(callback, task, holder, false)) return false;

                }
                // Remembering the last index means the DISABLE_UPLOAD_CAPTURE status is posted
                // only when the missing slot changes. Example: indexes 0, 0, 1 post the status
                // twice, not three times.
                lastIndex = index;
                synchronized (this) {
                    try {
                        wait(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                //没有空位或任务已停止，结束等待
                break;
            }
        }

        // Distinguishes a stopped task from a filled list, since both end the loop.
        if (!isTaskActive()) return false;

        callback.onStatusChange(task, holder, false, getInfo(), StepStatus.withId("正在准备截图上传", CpaStepID.ENABLE_UPLOAD_CAPTURE), isAsync());

        if (!runStep(callback, task, holder, false)) return false;

        return true;
    }


    public void onFinish(final com.yj.mcsdk.task.Task task,final CpaTaskHolder param,final Boolean defValue,final com.yj.mcsdk.task.TaskRunState taskState) {
        super.runTask(task, param, defValue, taskState);
        // The upload requests below are tagged with the upload URL, so this cancel reaches any of
        // them still pending.
        com.yj.mcsdk.http.HttpClientFactory.cancel(com.yj.mcsdk.ApiUrls.getUploadUrl());
        com.yj.mcsdk.http.HttpClientFactory.cancel(com.yj.mcsdk.ApiUrls.getCompleteUrl());
    }

    /**
     * Compresses the screenshots, pushes the capture step, then uploads each compressed file and
     * collects the resulting URLs into imageList. Any failure posts an error status and returns
     * false, and the caller stops before submitting the completion.
     */
    private boolean compressAndUpload(final CpaTaskHolder holder,
                                      final CpaTaskInfo taskInfo,
                                      final com.yj.mcsdk.module.aso.list.detail.task.AsoCaptureSource ds,
                                      com.yj.mcsdk.task.Task task,
                                      com.yj.mcsdk.task.TaskListener<CpaTaskHolder, Boolean> callback,
                                      List<String> imageList) {

        if (isTaskActive()) {

        } else {
            return false;
        }
        // Cleared so that only the URLs from this run are submitted with the completion.
        imageList.clear();

        callback.onStatusChange(task, holder, false, getInfo(), StepStatus.withId("开始压缩截图", CpaStepID.COMPRESS_CAPTURE), isAsync());

        if (!runStep(callback, task, holder, false)) return false;

        // Files that fail to compress are dropped, so the list can be shorter than the screenshot
        // list.
        List<String> localList = compressImages(holder, ds.getScreenshotPaths(), task, callback);

        // The count must cover every required image. Example: 3 required URLs and 2 compressed
        // files post COMPRESS_CAPTURE_FAILURE and return false.
        if (localList.size() < taskInfo.getCpaTaskSubmitStepsImageUrls().size()) {
            callback.onStatusChange(task, holder, false, getInfo(), StepStatus.errorWithId("截图压缩失败，请检查图片", CpaStepID.COMPRESS_CAPTURE_FAILURE), isAsync());

            runStep(callback, task, holder, false);

            return false;
        }

        callback.onStatusChange(task, holder, false, getInfo(), StepStatus.withId("截图压缩完成", CpaStepID.COMPRESS_CAPTURE_SUCCESS), isAsync());


        if (!runStep(callback, task, holder, false)) return false;

        callback.onStatusChange(task, holder, false, getInfo(), StepStatus.withId("正在更新任务状态", CpaStepID.START_PUSH_CAPTURE_STEP), isAsync());
        if (!runStep(callback, task, holder, false)) return false;
        // The capture step is pushed only after compression succeeded, and before any file is
        // sent.
        currentStep = TaskPusher.pushStep(task, taskInfo, currentStep, TaskStep.capture);

        if (TaskPusher.isPushSuccess()) {
            //推送成功
            callback.onStatusChange(task, holder, false, getInfo(), StepStatus.withId("更新任务状态成功", CpaStepID.PUSH_CAPTURE_STEP_SUCCESS), isAsync());

            if (!runStep(callback, task, holder, false)) return false;

            // Counts the files attempted so far, so the failure message shows a 1-based number,
            // e.g. "2" for the second file.
            int index = 0;
            for (String path : localList) {
                // The first empty path ends the loop; any later paths are not uploaded.
                if (TextUtils.isEmpty(path)) {
                    break;
                }

                // Checked before each file so that a stopped task sends no further requests.
                if (isTaskActive()) {

                } else {
                    return false;
                }
                index++;
                try {
                    // Multipart upload of one file with two fixed form fields. The tag lets
                    // onFinish cancel it by URL.
                    com.yj.mcsdk.http.core.HttpResponse<String> httpResponse =
                            com.yj.mcsdk.http.HttpClientFactory.createRequest(com.yj.mcsdk.ApiUrls.getUploadUrl())
                                    .setBody(com.yj.mcsdk.http.RequestBodyBuilder.create()
                                            .addPart("file", new File(path))
                                            .addPart("ProjectName", "MagicCubeSDK")
                                            .addPart("ModuleName", "CPA")
                                            .build())
                                    .withTag(com.yj.mcsdk.ApiUrls.getUploadUrl())
                                    .execute(String.class, String.class);

                    //解析得到的结果
                    if (httpResponse != null && httpResponse.isSuccessful()) {
                        // The response body is appended to the image host to form the stored URL;
                        // URLs are added in upload order.
                        imageList.add(com.yj.mcsdk.ApiUrls.getImageHost() + httpResponse.getBody());
                    } else {
                        //上传失败
                        callback.onStatusChange(task, holder, false, getInfo(),
                                StepStatus.errorWithId(String.format("上传第%s张截图失败", index),
                                        CpaStepID.UPLOAD_CAPTURE_FAILURE), isAsync());

                        // This failure returns without calling runStep, unlike the other error
                        // paths.
                        return false;
                    }

                } catch (Exception e) {
                    // Any exception during the request, including a cancelled one, ends the upload
                    // with false.
                    e.printStackTrace();
                    return false;
                }
            }
            //上传成功
            callback.onStatusChange(task, holder, false, getInfo(), StepStatus.withId(String.format("提交信息成功", index), CpaStepID.UPLOAD_CAPTURE_SUCCESS), isAsync());
            if (!runStep(callback, task, holder, false)) return false;
        } else {
            //推送失败
            callback.onStatusChange(task, holder, false, getInfo(), StepStatus.errorWithId("更新任务状态失败", CpaStepID.PUSH_CAPTURE_STEP_FAILURE), isAsync());

            runStep(callback, task, holder, false);

            return false;
        }

        return true;
    }

    /**
     * Keeps only the file name and places it in the app's files directory. Example:
     * "/sdcard/shots/a.png" becomes "<filesDir>/a.png", so the target depends on the name alone.
     */
    private String cacheFilePath(String path) {
        File file = new File(path);
        return new File(com.yj.mcsdk.manager.ActivityTracker.getAppContext().getFilesDir(), file.getName()).getPath();
    }

    /**
     * Returns cache paths of the successfully compressed images, in input order; a null input
     * gives an empty list.
     */
    private List<String> compressImages(CpaTaskHolder holder, List<String> images, com.yj.mcsdk.task.Task task, com.yj.mcsdk.task.TaskListener<CpaTaskHolder, Boolean> callback) {
        List<String> result = new ArrayList<>();
        if (images == null) return result;
        for (String path : images) {
            String cachePath = cacheFilePath(path);

            // Compression is called with the fixed arguments 480, 800 and 80 and writes to the
            // cache path; only a true result keeps that path.
            if (com.yj.mcsdk.util.BitmapUtils.compressImage(path, 480, 800, 80, cachePath)) {
                result.add(cachePath);
            }
        }

        return result;
    }


    /**
     * Sends the completion record and reports the result. Every required identity type has its
     * value taken from IdentityInputView, and every type that is not required is sent as "". A
     * false return stops the caller.
     */
    private boolean submitCompleteInfo(CpaTaskHolder holder,
                                       CpaTaskInfo taskInfo,
                                       com.yj.mcsdk.module.aso.list.detail.task.AsoCaptureSource ds,
                                       com.yj.mcsdk.task.Task task,
                                       com.yj.mcsdk.task.TaskListener<CpaTaskHolder, Boolean> callback,
                                       List<String> imageList) {
        boolean success = false;
        try {
            callback.onStatusChange(task, holder, false, getInfo(), StepStatus.withId("正在更新任务状态", CpaStepID.START_PUSH_COMPLETE), isAsync());
            if (!runStep(callback, task, holder, false)) return false;

            // Flags for the identity types 1, 2 and 3 found in the task's identity JSON entries.
            boolean phone=false;
            boolean identity=false;
            boolean other=false;
            // A null identity list is treated as empty, so no identity type is required.
            for(int i = 0; taskInfo.getCpaTaskSubmitIdentities() != null && i < taskInfo.getCpaTaskSubmitIdentities().size(); i++){
                try {
                    // An entry that fails to parse or lacks IdentityType is printed and skipped,
                    // so that type is not required.
                    JSONObject jo = new JSONObject(taskInfo.getCpaTaskSubmitIdentities().get(i));
                    if (jo.getInt("IdentityType") == 1) {
                        phone=true;
                    }
                    if (jo.getInt("IdentityType") == 2) {
                        identity=true;
                    }
                    if (jo.getInt("IdentityType") == 3) {
                        other=true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The eight branches below cover every combination of the three flags, so exactly one
            // of them calls submitCompletion.
            TaskResponseResult completeResponse=null;
            //全部开启
            if(phone && identity && other){
                completeResponse = TaskPusher.submitCompletion(taskInfo.getId(), imageList, IdentityInputView.phoneNumber, IdentityInputView.identityNumber, IdentityInputView.otherText);

            }else if(phone && !identity && other){//手机号和其他标识
                completeResponse = TaskPusher.submitCompletion(taskInfo.getId(), imageList, IdentityInputView.phoneNumber, "", IdentityInputView.otherText);


            }else if(phone && identity && !other){//手机号和身份证

                completeResponse = TaskPusher.submitCompletion(taskInfo.getId(), imageList, IdentityInputView.phoneNumber, IdentityInputView.identityNumber, "");
            }else if(phone && !identity && !other){//仅手机号

                completeResponse = TaskPusher.submitCompletion(taskInfo.getId(), imageList, IdentityInputView.phoneNumber, "", "");

            }
            else if(!phone && identity && other){//身份证和其他标识

                completeResponse = TaskPusher.submitCompletion(taskInfo.getId(), imageList, "", IdentityInputView.identityNumber, IdentityInputView.otherText);
            }
            else if(!phone && !identity && other){//仅其他标识

                completeResponse = TaskPusher.submitCompletion(taskInfo.getId(), imageList, "", "", IdentityInputView.otherText);
            }
            else if(!phone && identity && !other){//仅身份证

                completeResponse = TaskPusher.submitCompletion(taskInfo.getId(), imageList, "", IdentityInputView.identityNumber, "");
            }
            else if(!phone && !identity && !other){//全部未开启

                completeResponse = TaskPusher.submitCompletion(taskInfo.getId(), imageList, "", "", "");
            }

            // The response is logged before its status is checked.
            if (completeResponse != null) {
                com.yj.mcsdk.util.Logger.logError(completeResponse.toString());
            }

            // A null response, a failed response or any exception in the block leaves success
            // false.
            success = completeResponse != null && completeResponse.isSuccess();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (success) {
            callback.onStatusChange(task, holder, false, getInfo(), StepStatus.withId("更新任务状态成功", CpaStepID.PUSH_COMPLETE_SUCCESS), isAsync());
            if (!runStep(callback, task, holder, false)) return false;
        } else {
            // On failure the status is posted, runStep only delivers it, and the method returns
            // false whatever runStep gives.
            callback.onStatusChange(task, holder, false, getInfo(), StepStatus.withId("更新任务状态失败,任务停止", CpaStepID.PUSH_COMPLETE_FAILURE), isAsync());
            runStep(callback, task, holder, false);
            return false;
        }

        return true;
    }

    /**
     * Blocks until each required identity field reaches its accepted state: phone 3, identity
     * number 3, other 2. While waiting it posts an error status for the first field, in the order
     * phone, identity number, other, that is empty (state 0 or 1) or, for phone and identity
     * number, rejected (state 2). A false runStep returns false.
     */
    private boolean validateIdentities(final CpaTaskHolder holder,
                                       final CpaTaskInfo taskInfo,
                                       com.yj.mcsdk.task.Task task,
                                       com.yj.mcsdk.task.TaskListener<CpaTaskHolder, Boolean> callback) {
        // Resets the three shared input keys to "" before waiting for new input.
        com.yj.mcsdk.util.EventBus.getInstance().put("CPA_SUBMIT_PhONE", "");
        com.yj.mcsdk.util.EventBus.getInstance().put("CPA_SUBMIT_IDENTITIES", "");
        com.yj.mcsdk.util.EventBus.getInstance().put("CPA_SUBMIT_OTHER", "");

        // -1 marks a type that is not required; a required type starts with the state currently
        // held by IdentityInputView.
        int phone = -1;
        int identity = -1;
        int other = -1;
        // Parsing errors are printed and the entry is skipped, leaving that type at -1.
        for(int i = 0; i < taskInfo.getCpaTaskSubmitIdentities().size(); i++){
            try {
                JSONObject jo = new JSONObject(taskInfo.getCpaTaskSubmitIdentities().get(i));
                if (jo.getInt("IdentityType") == 1) {
                    phone= IdentityInputView.phoneState;
                }
                if (jo.getInt("IdentityType") == 2) {
                    identity= IdentityInputView.identityState;
                }
                if (jo.getInt("IdentityType") == 3) {
                    other= IdentityInputView.otherState;
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Exactly one branch below matches each combination of required types. If no entry has
        // type 1, 2 or 3, all stay -1, no branch matches, and the method goes straight to the
        // final status.
        if(phone==-1&&identity==-1&&other!=-1){
            // Only "other" is required; the loop ends at state 2 or when the task stops.
            while( !(other == 2) && isTaskActive())
            {
                    other = IdentityInputView.otherState;
                    if( (other == 0) || (other == 1))
                    {
                    callback.onStatusChange(task, holder, false, getInfo(), StepStatus.errorWithId("其他身份标识不能为空", CpaStepID.DISABLE_NULL_OTHER), isAsync());
                    if (!runStep(callback, task, holder, false)) return false;
                    }
            }

            synchronized (this) {
                try {
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }else
        if(phone==-1&&identity!=-1&&other==-1){
            // Only the identity number is required: state 0 or 1 means empty, 2 means rejected, 3
            // ends the loop.
            while( !(identity == 3) && isTaskActive())
            {
                    identity = IdentityInputView.identityState;
                    if( (identity == 0) || (identity == 1))
                    {
                    callback.onStatusChange(task, holder, false, getInfo(), StepStatus.errorWithId("身份证号为空", CpaStepID.DISABLE_NULL_IDENTITY), isAsync());
                    if (!runStep(callback, task, holder, false)) return false;
                    }
                    else
                    if(identity == 2)
                    {
                    callback.onStatusChange(task, holder, false, getInfo(), StepStatus.errorWithId("输入正确的身份证号", CpaStepID.DISABLE_INCORRECT_IDENTITY), isAsync());
                    if (!runStep(callback, task, holder, false)) return false;
                    }
            }
            synchronized (this) {
                try {
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }else
        if(phone!=-1&&identity==-1&&other==-1){
            // Only the phone is required, with the same state meaning as the identity number: 3 is
            // accepted.
            while( !(phone == 3) && isTaskActive())
            {
                    phone = IdentityInputView.phoneState;
                    if( (phone == 0) || (phone == 1))
                    {
                    callback.onStatusChange(task, holder, false, getInfo(), StepStatus.errorWithId("手机号为空", CpaStepID.DISABLE_NULL_PHONE), isAsync());
                    if (!runStep(callback, task, holder, false)) return false;
                    }
                    else
                    if(phone == 2)
                    {
                    callback.onStatusChange(task, holder, false, getInfo(), StepStatus.errorWithId("输入正确的手机号", CpaStepID.DISABLE_INCORRECT_PHONE), isAsync());
                    if (!runStep(callback, task, holder, false)) return false;
                    }
            }
            synchronized (this) {
                try {
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }else
        if(phone==-1&&identity!=-1&&other!=-1){
            // Both must be accepted to leave. "other" is checked only after the identity number
            // reaches 3. Example: identity 3 and other 1 post DISABLE_NULL_OTHER.
            while((!(identity == 3)||!(other == 2))&& isTaskActive())
            {
                    identity = IdentityInputView.identityState;
                    other = IdentityInputView.otherState;
                    if( (identity == 0) || (identity == 1))
                    {
                    callback.onStatusChange(task, holder, false, getInfo(), StepStatus.errorWithId("身份证号为空", CpaStepID.DISABLE_NULL_IDENTITY), isAsync());
                    if (!runStep(callback, task, holder, false)) return false;
                    }
                    else
                    if(identity == 2)
                    {
                    callback.onStatusChange(task, holder, false, getInfo(), StepStatus.errorWithId("输入正确的身份证号", CpaStepID.DISABLE_INCORRECT_IDENTITY), isAsync());
                    if (!runStep(callback, task, holder, false)) return false;
                    }
                    else
                    if(identity == 3)
                    {
                        if( (other == 0) || (other == 1))
                        {
                        callback.onStatusChange(task, holder, false, getInfo(), StepStatus.errorWithId("其他身份标识不能为空", CpaStepID.DISABLE_NULL_OTHER), isAsync());
                        if (!runStep(callback, task, holder, false)) return false;
                        }
                    }
            }
            synchronized (this) {
                try {
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }else
        if(phone!=-1&&identity!=-1&&other==-1){
            // The identity number is checked only once the phone reaches 3. Example: phone 3 and
            // identity 2 post DISABLE_INCORRECT_IDENTITY.
            while((!(phone == 3)||!(identity == 3))&& isTaskActive())
            {
                    phone = IdentityInputView.phoneState;
                    identity = IdentityInputView.identityState;
                    if( (phone == 0) || (phone == 1))
                    {
                    callback.onStatusChange(task, holder, false, getInfo(), StepStatus.errorWithId("手机号为空", CpaStepID.DISABLE_NULL_PHONE), isAsync());
                    if (!runStep(callback, task, holder, false)) return false;
                    }
                    else
                    if(phone == 2)
                    {
                    callback.onStatusChange(task, holder, false, getInfo(), StepStatus.errorWithId("输入正确的手机号", CpaStepID.DISABLE_INCORRECT_PHONE), isAsync());
                    if (!runStep(callback, task, holder, false)) return false;
                    }
                    else
                    if(phone == 3)
                    {
                        if( (identity == 0) || (identity == 1))
                        {
                        callback.onStatusChange(task, holder, false, getInfo(), StepStatus.errorWithId("身份证号为空", CpaStepID.DISABLE_NULL_IDENTITY), isAsync());
                        if (!runStep(callback, task, holder, false)) return false;
                        }
                        else
                        if(identity == 2)
                        {
                        callback.onStatusChange(task, holder, false, getInfo(), StepStatus.errorWithId("输入正确的身份证号", CpaStepID.DISABLE_INCORRECT_IDENTITY), isAsync());
                        if (!runStep(callback, task, holder, false)) return false;
                        }
                    }
            }
            synchronized (this) {
                try {
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }else
        if(phone!=-1&&identity==-1&&other!=-1){
            // "other" is checked only after the phone reaches 3.
            while((!(phone == 3)||!(other == 2))&& isTaskActive())
            {
                    phone = IdentityInputView.phoneState;
                    other = IdentityInputView.otherState;
                    if( (phone == 0) || (phone == 1))
                    {
                    callback.onStatusChange(task, holder, false, getInfo(), StepStatus.errorWithId("手机号为空", CpaStepID.DISABLE_NULL_PHONE), isAsync());
                    if (!runStep(callback, task, holder, false)) return false;
                    }
                    else
                    if(phone == 2)
                    {
                    callback.onStatusChange(task, holder, false, getInfo(), StepStatus.errorWithId("输入正确的手机号", CpaStepID.DISABLE_INCORRECT_PHONE), isAsync());
                    if (!runStep(callback, task, holder, false)) return false;
                    }
                    else
                    if(phone == 3)
                    {
                        if( (other == 0) || (other == 1))
                        {
                        callback.onStatusChange(task, holder, false, getInfo(), StepStatus.errorWithId("其他身份标识不能为空", CpaStepID.DISABLE_NULL_OTHER), isAsync());
                        if (!runStep(callback, task, holder, false)) return false;
                        }
                    }
            }
            synchronized (this) {
                try {
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }else
        if(phone!=-1&&identity!=-1&&other!=-1){
            // All three types are required and are checked in sequence. Each later field is
            // reported only when every earlier field is accepted.
            while((!(phone == 3)||!(identity == 3)||!(other == 2))&& isTaskActive())
            {
                    phone = IdentityInputView.phoneState;
                    identity = IdentityInputView.identityState;
                    other = IdentityInputView.otherState;
                    if( (phone == 0) || (phone == 1))
                    {
                    callback.onStatusChange(task, holder, false, getInfo(), StepStatus.errorWithId("手机号为空", CpaStepID.DISABLE_NULL_PHONE), isAsync());
                    if (!runStep(callback, task, holder, false)) return false;
                    }
                    else
                    if(phone == 2)
                    {
                    callback.onStatusChange(task, holder, false, getInfo(), StepStatus.errorWithId("输入正确的手机号", CpaStepID.DISABLE_INCORRECT_PHONE), isAsync());
                    if (!runStep(callback, task, holder, false)) return false;
                    }
                    else
                    if(phone == 3)
                    {
                        if( (identity == 0) || (identity == 1))
                        {
                        callback.onStatusChange(task, holder, false, getInfo(), StepStatus.errorWithId("身份证号为空", CpaStepID.DISABLE_NULL_IDENTITY), isAsync());
                        if (!runStep(callback, task, holder, false)) return false;
                        }
                        else
                        if(identity == 2)
                        {
                        callback.onStatusChange(task, holder, false, getInfo(), StepStatus.errorWithId("输入正确的身份证号", CpaStepID.DISABLE_INCORRECT_IDENTITY), isAsync());
                        if (!runStep(callback, task, holder, false)) return false;
                        }
                        else
                        if(identity == 3)
                        {
                            if( (other == 0) || (other == 1))
                            {
                            callback.onStatusChange(task, holder, false, getInfo(), StepStatus.errorWithId("其他身份标识不能为空", CpaStepID.DISABLE_NULL_OTHER), isAsync());
                            if (!runStep(callback, task, holder, false)) return false;
                            }
                        }
                    }
                    // Pauses 200 ms between polls inside this loop.
                    synchronized (this) {
                try {
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            }
        }
        // Reached once the loop for the matching branch has ended, or directly when no type was
        // required, and signals that the information can be uploaded.
        callback.onStatusChange(task, holder, false, getInfo(), StepStatus.withId("当前可上传信息", CpaStepID.ENABLE_UPLOAD_INFORMATION), isAsync());
        if (!runStep(callback, task, holder, false)) return false;
        return true;
    }


}
