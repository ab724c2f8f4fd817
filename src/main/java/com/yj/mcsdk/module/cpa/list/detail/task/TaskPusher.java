/*
 * Reports task steps to the server. pushStep decides whether a report is needed, calls requestPush
 * and records the outcome in the static pushSuccess, which callers read straight away through
 * isPushSuccess. requestPush and submitCompletion build the same BusParam shape, sign the whole
 * parameter JSON, post it as an encrypted body with the token as appKey, and parse the reply into
 * a TaskResponseResult. Because pushSuccess is one static flag for all callers, it has to be read
 * before any other push runs.
 */
package com.yj.mcsdk.module.cpa.list.detail.task;

import com.yj.mcsdk.ApiUrls;
import com.yj.mcsdk.TaskApiClient;
import com.yj.mcsdk.http.EncryptedRequestBody;
import com.yj.mcsdk.http.HttpClientFactory;
import com.yj.mcsdk.http.request.HttpResponse;
import com.yj.mcsdk.manager.AppConfig;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.util.JsonBinder;
import com.yj.mcsdk.util.Logger;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TaskPusher {

    /**
     * Set to true at the start of each pushStep and cleared on any failure, so it only describes
     * the most recent call.
     */
    private static boolean pushSuccess = true;

    /**
     * The id is parsed as an int, so a non-numeric id throws NumberFormatException. That is caught
     * below and logged as a failed release. The outcome is only logged and never returned.
     */
    static void releaseTask(String taskId) {
        try {
            TaskResponseResult result = requestPush(Integer.parseInt(taskId), TaskStep.release);
            if (result != null && result.isSuccess()) {
                Logger.logError(String.format("任务%s释放成功", taskId));
            } else {
                Logger.logError(String.format("任务%s释放失败", taskId));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(String.format("任务%s释放失败", taskId));
        }
    }

    static boolean isPushSuccess() {
        return pushSuccess;
    }

    /**
     * Worked example: oldStep 2, task step 0, newStep downloadApp (3); 2 < 3, so a push is sent.
     * Success gives 3, a rejection gives display (1), and an exception leaves 2 with pushSuccess
     * false. If the task reports step 5, no request is made and 5 is returned.
     */
    static int pushStep(Task task, CpaTaskInfo taskInfo, int oldStep, TaskStep newStep) {
        int currentStep = oldStep;
        pushSuccess = true;
        // Missing arguments return oldStep untouched, with pushSuccess still true.
        if (taskInfo == null || task == null || newStep == null) {
            return currentStep;
        }
        // The step stored on the task info wins when it is higher than the caller's value.
        if (taskInfo.getCurrentStep() > currentStep) {
            currentStep = taskInfo.getCurrentStep();
        }
        if (currentStep < newStep.value) {
            try {
                TaskResponseResult result = requestPush(taskInfo.getId(), newStep);
                String logString = "pushResult=" + result;
                Logger.logError(logString);
                if (result != null && result.isSuccess()) {
                    Logger.logError(String.format("上报状态成功，状态码%s", newStep.value));
                    currentStep = newStep.value;
                } else if (result != null) {
                    Logger.logError(String.format("上报状态失败，状态码：%s,错误信息：%s", newStep.value, result.getMsg()));
                    pushSuccess = false;
                    currentStep = TaskStep.display.value;
                } else {
                    pushSuccess = false;
                    currentStep = TaskStep.display.value;
                }
            } catch (Exception e) {
                e.printStackTrace();
                pushSuccess = false;
            }
        }
        Logger.logError("currentStep=" + currentStep);
        return currentStep;
    }

    /**
     * Reports a single step with an empty screenshot array and empty identity fields. It returns
     * null for a missing or unsuccessful response, and IOException or JSONException go to the
     * caller.
     */
    static TaskResponseResult requestPush(int taskId, TaskStep status) throws IOException, JSONException {
        Logger.logError(status.toString());
        JSONObject params = TaskApiClient.getInstance().buildBaseParams();
        JSONObject busParam = new JSONObject();
        JSONArray array = new JSONArray();
        busParam.put("BoostStep", status.value);
        busParam.put("TaskId", taskId);
        busParam.put("ScreenshotPaths", array);

        busParam.put("Phone", "");
        busParam.put("IdentityCard", "");
        busParam.put("OtherIdentity", "");

        params.put("BusParam", busParam);
        Logger.logError(params.toString());
        // The signature of the full parameter JSON becomes the encrypted request body.
        String sign = TaskApiClient.getInstance().signRequest(params.toString());
        String token = AppConfig.getInstance().getToken();
        // Tagged with the push-step URL so requests can be cancelled by that tag.
        HttpResponse response = HttpClientFactory.post(ApiUrls.getPushStepUrl()).body(new EncryptedRequestBody(sign))
                .param("appKey", token)
                .tag((Object) ApiUrls.getPushStepUrl())
                .perform(String.class, String.class);

        if (response == null) {
            return null;
        } else if (response.isSuccessful()) {
            // A reply body that is not valid JSON throws JSONException to the caller.
            JSONObject jsonObject = new JSONObject((String) response.getBody());
            return JsonBinder.fromJsonObject(jsonObject, TaskResponseResult.class);
        }
        return null;
    }

    /**
     * Same request as requestPush, but with the complete step (7), the given screenshot paths and
     * the identity fields filled in from the arguments.
     */
    static TaskResponseResult submitCompletion(int taskId, List<String> imgPaths, String phone, String idCard, String otherId) throws IOException, JSONException {
        JSONObject params = TaskApiClient.getInstance().buildBaseParams();
        JSONArray array = new JSONArray(imgPaths);
        JSONObject busParam = new JSONObject();
        busParam.put("BoostStep", TaskStep.complete.value);
        busParam.put("TaskId", taskId);
        busParam.put("ScreenshotPaths", array);

        busParam.put("Phone", phone);
        busParam.put("IdentityCard", idCard);
        busParam.put("OtherIdentity", otherId);

        params.put("BusParam", busParam);
        String sign = TaskApiClient.getInstance().signRequest(params.toString());
        String token = AppConfig.getInstance().getToken();
        HttpResponse response = HttpClientFactory.post(ApiUrls.getPushStepUrl()).body(new EncryptedRequestBody(sign))
                .param("appKey", token)
                .tag((Object) ApiUrls.getPushStepUrl())
                .perform(String.class, String.class);

        if (response == null) {
            return null;
        } else if (response.isSuccessful()) {
            JSONObject jsonObject = new JSONObject((String) response.getBody());
            return JsonBinder.fromJsonObject(jsonObject, TaskResponseResult.class);
        }
        return null;
    }
}
