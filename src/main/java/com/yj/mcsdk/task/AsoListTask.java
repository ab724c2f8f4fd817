/*
 * A task step that posts a signed, encrypted request to the ASO list URL, with the token as the
 * appKey header, and turns the BusParam array of a successful reply into AsoTaskInfoImpl items.
 * onBegin first cancels any request still in flight under the same tag. Failures inside the
 * request show a quiet toast or are printed, and the step returns whatever list was built so far.
 * checkResult accepts any list.
 */
package com.yj.mcsdk.task;

import com.yj.mcsdk.ApiUrls;
import com.yj.mcsdk.TaskApiClient;
import com.yj.mcsdk.http.EncryptedRequestBody;
import com.yj.mcsdk.http.HttpClientFactory;
import com.yj.mcsdk.http.request.HttpResponse;
import com.yj.mcsdk.manager.AppConfig;
import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.yj.mcsdk.module.aso.list.AsoTaskInfoImpl;
import com.yj.mcsdk.module.aso.list.detail.task.TaskResponseResult;
import com.yj.mcsdk.util.JsonBinder;
import com.yj.mcsdk.util.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsoListTask extends BaseTask<Boolean, ArrayList<AsoTaskInfo>> {
    @Override
    protected ArrayList<AsoTaskInfo> execute(Boolean phonePermission, ArrayList<AsoTaskInfo> factory, Task task, TaskListener<Boolean, ArrayList<AsoTaskInfo>> list) throws JSONException {
        return fetchAsoTasks(phonePermission, factory, task, list);
    }

    @Override
    protected boolean checkResult(ArrayList<AsoTaskInfo> succeeded) {
        return isAsoListValid(succeeded);
    }

    @Override
    protected void onBegin(Task task, Boolean b, ArrayList<AsoTaskInfo> asoTaskInfos, TaskRunState info) {
        onAsoBegin(task,b,asoTaskInfos,info);
    }

    protected void onAsoBegin(Task task, Boolean phonePermission, ArrayList<AsoTaskInfo> result, TaskRunState info) {
        super.onBegin(task, phonePermission, result, info);
        // Requests are tagged with the list URL, so this cancel reaches earlier list requests that
        // are still running.
        HttpClientFactory.cancel(ApiUrls.getAsoListUrl());
    }

    protected ArrayList<AsoTaskInfo> fetchAsoTasks(Boolean phonePermission, ArrayList<AsoTaskInfo> result, Task task, TaskListener<Boolean, ArrayList<AsoTaskInfo>> list) throws JSONException {
        HttpResponse response;
        ArrayList<AsoTaskInfo> tasks = new ArrayList<>();
        // These two calls sit outside the try, so an exception from them leaves the method instead
        // of producing an empty list.
        final JSONObject baseJson = TaskApiClient.getInstance().buildBaseParams();
        String reqJson = TaskApiClient.getInstance().signRequest(baseJson.toString());
        try {
             response = HttpClientFactory
                    .request(ApiUrls.getAsoListUrl())
                    .tag(ApiUrls.getAsoListUrl())
                    .body(new EncryptedRequestBody(reqJson))
                    .header("appKey", AppConfig.getInstance().getToken())
                    .execute(String.class, String.class);
            // A non-successful response leaves the list empty.
            if (!response.isSuccessful()) {
                ToastUtils.getInstance().showQuietly("失败1:" + ApiUrls.getAsoListUrl());
            } else {
                try {
                    // The body is parsed twice: once into TaskResponseResult for the success flag,
                    // and again as a JSONObject for the BusParam array.
                    final TaskResponseResult responseResult = JsonBinder.fromJson((String) response.getBody(), TaskResponseResult.class);
                    if (responseResult != null && responseResult.isSuccess()) {
                        // If BusParam is absent or not an array, optJSONArray gives null and the
                        // loop's length() call throws. The inner catch then shows the second toast
                        // and the list stays empty.
                        final JSONArray arrayItems = new JSONObject((String) response.getBody()).optJSONArray("BusParam");
                        for (int i = 0; i < arrayItems.length(); i++) {
                            // optJSONObject gives null for an entry that is not an object, and
                            // that null is passed to the constructor as is.
                            tasks.add(new AsoTaskInfoImpl(arrayItems.optJSONObject(i)));
                        }
                    } else {
                        // If responseResult is null, this line throws and the inner catch shows
                        // the second message instead.
                        ToastUtils.getInstance().showQuietly("失败 : " + responseResult.getMessage());
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance().showQuietly("失败2:" + ApiUrls.getAsoListUrl());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tasks;
    }

    protected boolean isAsoListValid(ArrayList<AsoTaskInfo> result) {
        // Unlike the other steps, this override never reaches super.checkResult, so a list passes
        // even after the task has stopped being active.
        return true;
    }
}
