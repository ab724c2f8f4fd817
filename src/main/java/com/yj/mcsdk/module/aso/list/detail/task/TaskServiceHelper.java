/*
 * Static helper that reports task phases to the task endpoint. Both request methods build a signed
 * JSON body with BoostStep, TaskId and ScreenshotPaths and post it encrypted, with the app key as
 * a parameter and the task URL as the tag. A successful reply is bound into TaskResponseResult,
 * while a null or unsuccessful response gives null. pushStep moves a caller's step forward by
 * reporting a phase and records the outcome in a static flag read through isPushSuccess.
 * releaseTask reports the release phase and only logs what happened.
 */
package com.yj.mcsdk.module.aso.list.detail.task;

import com.yj.mcsdk.ApiUrls;
import com.yj.mcsdk.TaskApiClient;
import com.yj.mcsdk.http.EncryptedRequestBody;
import com.yj.mcsdk.http.HttpClientFactory;
import com.yj.mcsdk.http.request.HttpResponse;
import com.yj.mcsdk.manager.AppConfig;
import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.util.JsonBinder;
import com.yj.mcsdk.util.Logger;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务的服务相关的Helper类
 */
class TaskServiceHelper {
    /**
     * Shared by every caller and reset by each pushStep call, so it reflects only the most recent
     * push.
     */
    private static boolean pushSuccess = true;

    static void releaseTask(String taskId) {
        try {
            // Integer.parseInt throws for a null or non-numeric id; the catch below logs that as a
            // release failure.
            TaskResponseResult responseResult = requestPushStatus(Integer.parseInt(taskId), TaskPhase.release);
            if (responseResult != null && responseResult.isSuccess()) {
                Logger.logInfo(String.format("任务%s释放成功", taskId));
            } else {
                Logger.logInfo(String.format("任务%s释放失败", taskId));
            }
        } catch (Exception e) {
            // No exception leaves this method, whether from network, JSON or parsing; the caller
            // only sees log output.
            e.printStackTrace();
            Logger.logInfo(String.format("任务%s释放失败", taskId));
        }
    }

    static boolean isPushSuccess() {
        return pushSuccess;
    }

    static int pushStep(Task task, AsoTaskInfo taskInfo, int currentStep, TaskPhase taskPhase) {
        // Reset first, so the early return and the no-push path both count as success.
        pushSuccess = true;
        if (taskInfo == null || task == null || taskPhase == null) {
            return currentStep;
        }
        // Takes the larger of the server-side step and the caller's step; for example, a caller
        // step of 0 with a task step of 3 continues as 3.
        if (taskInfo.getCurrentStep() > currentStep) {
            currentStep = taskInfo.getCurrentStep();
        }
        // A request is sent only when the step is below the phase value; when it is already at or
        // above it, the step is returned unchanged and marked successful.
        if (currentStep < taskPhase.value) {
            try {
                TaskResponseResult pushResult = requestPushStatus(taskInfo.getId(), taskPhase);
                Logger.logInfo("pushResult=" + pushResult);
                if (pushResult != null && pushResult.isSuccess()) {
                    currentStep = taskPhase.value;
                    Logger.logInfo(String.format("上报状态成功，状态码%s", taskPhase.value));
                } else {
                    // A null or unsuccessful reply sets the step to the display value, whatever it
                    // was before.
                    currentStep = TaskPhase.display.value;
                    if (pushResult != null) {
                        Logger.logInfo(String.format("上报状态失败，状态码：%s,错误信息：%s", taskPhase.value, pushResult.getMessage()));
                    }
                    pushSuccess = false;
                }
            } catch (Exception e) {
                // On an exception the step keeps its merged value instead of dropping to display;
                // only the flag marks the failure.
                e.printStackTrace();
                pushSuccess = false;
            }
        }
        Logger.logInfo("currentStep=" + currentStep);
        return currentStep;
    }

    /**
     * 上报任务步骤状态
     */
    static TaskResponseResult requestPushStatus(int taskId, TaskPhase taskPhase) throws IOException, JSONException {
        Logger.logInfo(taskPhase.toString());
        JSONObject req = TaskApiClient.getInstance().buildBaseParams();
        JSONObject busParam = new JSONObject();
        JSONArray keywords = new JSONArray();

        busParam.put("BoostStep", taskPhase.value);
        busParam.put("TaskId", taskId);
        // Phase reports always send an empty screenshot array; only requestCompleteStep sends
        // paths.
        busParam.put("ScreenshotPaths", keywords);
        req.put("BusParam", busParam);
        Logger.logInfo(req.toString());
        // The JSON is signed first, and the signed string is then wrapped in an encrypted body.
        String reqStr = TaskApiClient.getInstance().signRequest(req.toString());
        String appKey = AppConfig.getInstance().getToken();
        // The URL tag lets the actions' onBegin cancel this request through
        // HttpClientFactory.cancel.
        HttpResponse res = HttpClientFactory.post(ApiUrls.getTaskUrl())
                .body(new EncryptedRequestBody(reqStr))
                .param("appKey", appKey)
                .tag((Object) ApiUrls.getTaskUrl())
                .perform(String.class, String.class);
        if (res == null) {
            return null;
        }

        // A non-successful status returns null, the same as no response; a body that is not valid
        // JSON throws JSONException to the caller.
        if (res.isSuccessful()) {
            return JsonBinder.fromJsonObject(new JSONObject((String) res.getBody()), TaskResponseResult.class);
        }
        return null;
    }

    static TaskResponseResult requestCompleteStep(int taskId, List<String> screenshotPaths) throws
            IOException, JSONException {
        JSONObject req = TaskApiClient.getInstance().buildBaseParams();
        JSONArray screenshotPathJsonArray = new JSONArray(screenshotPaths);
        JSONObject busParam = new JSONObject();

        // Always reports the complete phase, whatever the task's current step, and sends the given
        // screenshot paths.
        busParam.put("BoostStep", TaskPhase.complete.value);
        busParam.put("TaskId", taskId);
        busParam.put("ScreenshotPaths", screenshotPathJsonArray);
        req.put("BusParam", busParam);
        Logger.logInfo(req.toString());
        String reqStr = TaskApiClient.getInstance().signRequest(req.toString());
        String appKey = AppConfig.getInstance().getToken();
        HttpResponse res = HttpClientFactory.post(ApiUrls.getTaskUrl())
                .body(new EncryptedRequestBody(reqStr))
                .param("appKey", appKey)
                .tag((Object) ApiUrls.getTaskUrl())
                .perform(String.class, String.class);
        if (res == null) {
            return null;
        }

        if (res.isSuccessful()) {
            return JsonBinder.fromJsonObject(new JSONObject((String) res.getBody()), TaskResponseResult.class);
        }
        return null;
    }
}
