/*
 * A task step that runs an init request once. If AppConfig is already ready, the step succeeds at
 * once. Otherwise it posts signed, encrypted device info to the init URL with the token as the
 * AppKey header. On a success reply it stores two BusParam strings in AppConfig and records
 * readiness; any failure records not-ready and returns false. The result passes only when it is
 * true and the task is still active.
 */
package com.yj.mcsdk.task;

import com.yj.mcsdk.ApiUrls;
import com.yj.mcsdk.TaskApiClient;
import com.yj.mcsdk.http.EncryptedRequestBody;
import com.yj.mcsdk.http.HttpClientFactory;
import com.yj.mcsdk.http.request.HttpResponse;
import com.yj.mcsdk.manager.AppConfig;
import com.yj.mcsdk.module.aso.list.detail.task.TaskResponseResult;
import com.yj.mcsdk.util.JsonBinder;
import com.yj.mcsdk.util.Logger;
import com.yj.mcsdk.util.ToastUtils;

import org.json.JSONObject;

public class DataInitTask extends BaseTask<Boolean, Boolean> {

    @Override
    protected Boolean execute(Boolean phonePermission, Boolean initSuccess, Task task, TaskListener<Boolean, Boolean> list) {
        return initData(phonePermission, initSuccess, task, list);
    }

    @Override
    protected boolean checkResult(Boolean succeeded) {
        return isValidResult(succeeded);
    }

    protected Boolean initData(Boolean phonePermission, Boolean initSuccess, Task task, TaskListener<Boolean, Boolean> list) {
        // Readiness is kept in AppConfig, so after one success later runs skip the network call.
        if (AppConfig.getInstance().isReady()) {
            return true;
        }
        boolean success = loadInitData();
        // A failure writes false, so the next run tries the request again.
        AppConfig.getInstance().setReady(success);
        return success;
    }

    private boolean loadInitData() {
        try {
            final String infoJson = TaskApiClient.getInstance().buildDeviceInfoJson();
            Logger.logError(infoJson);
            String deviceInfo = TaskApiClient.getInstance().signRequest(infoJson);
            String token = AppConfig.getInstance().getToken();
            HttpResponse response = HttpClientFactory
                    .request(ApiUrls.getInitUrl())
                    .body(new EncryptedRequestBody(deviceInfo))
                    .header("AppKey", token)
                    .tag(ApiUrls.getInitUrl())
                    .execute(String.class, String.class);
            // A null or non-successful response skips every toast and falls through to false.
            if (response != null && response.isSuccessful()) {
                Logger.logError((String) response.getBody());
                final TaskResponseResult responseResult = JsonBinder.fromJson((String) response.getBody(), TaskResponseResult.class);
                if (responseResult != null) {
                    if (responseResult.isSuccess()) {
                        // getJSONObject and getString throw if BusParam or either key is absent;
                        // the catch below then shows the error toast and the method returns false.
                        final JSONObject bus = new JSONObject((String) response.getBody()).getJSONObject("BusParam");
                        // The HasAso value is stored as the app key and the HasCpa value as the
                        // region.
                        final String appKey = bus.getString("HasAso");
                        final String region = bus.getString("HasCpa");
                        AppConfig.getInstance().setAppKey(appKey);
                        AppConfig.getInstance().setRegion(region);
                        Logger.logError(responseResult.toString());
                        return true;
                    }
                    // Code 10003 fails without a toast, and any other failure code shows the
                    // server message. A null code throws here and reaches the catch, which shows
                    // the same message.
                    if (!responseResult.getCode().equals("10003")) {
                        ToastUtils.getInstance().show("服务器异常，数据初始化失败，请稍候重试！");
                    }
                } else {
                    ToastUtils.getInstance().show("服务器异常，数据初始化失败，请稍候重试！");
                }
            }
        } catch (Exception e) {
            ToastUtils.getInstance().show("服务器异常，数据初始化失败，请稍候重试！");
        }
        return false;
    }


    protected boolean isValidResult(Boolean succeeded) {
        // super.checkResult first requires an active task; after that, the Boolean must be
        // non-null and true.
        return super.checkResult(succeeded) && succeeded != null && succeeded;
    }
}
