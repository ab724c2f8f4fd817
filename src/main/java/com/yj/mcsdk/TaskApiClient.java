/*
 * Builds, encrypts and posts the SDK's task, sign-in, audit, ad and screenshot requests, then
 * turns the JSON replies into model objects handed to caller listeners. Each request starts from
 * buildBaseParams, may nest a BusParam object, is serialized and passed through signRequest, then
 * sent by HttpClientFactory.post in an EncryptedRequestBody with an appKey header. signRequest
 * refreshes the shared appKey field from AppConfig, so every method calls it before the header is
 * added. Replies are first checked through TaskResponseResult, then parsed again with org.json to
 * read BusParam. Failures show a quiet toast tagged 1 to 4 and still notify the listener.
 */
package com.yj.mcsdk;

import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.yj.mcsdk.annotation.Keep;
import com.yj.mcsdk.http.EncryptedRequestBody;
import com.yj.mcsdk.http.HttpClientFactory;
import com.yj.mcsdk.http.request.HttpCallback;
import com.yj.mcsdk.http.request.HttpResponse;
import com.yj.mcsdk.manager.ActivityTracker;
import com.yj.mcsdk.manager.AppConfig;
import com.yj.mcsdk.module.ad.AdInfo;
import com.yj.mcsdk.module.ad.AdItem;
import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.yj.mcsdk.module.mytask.list.MyTaskInfo;
import com.yj.mcsdk.module.sign.SignTaskInfo;
import com.yj.mcsdk.module.aso.list.AsoTaskInfoImpl;
import com.yj.mcsdk.module.aso.list.detail.task.TaskResponseResult;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;
import com.yj.mcsdk.module.mytask.list.MyTaskInfoImpl;
import com.yj.mcsdk.util.DateUtils;
import com.yj.mcsdk.util.DensityUtil;
import com.yj.mcsdk.util.DeviceIdUtils;
import com.yj.mcsdk.util.AesCipher;
import com.yj.mcsdk.util.EmulatorDetector;
import com.yj.mcsdk.util.JsonBinder;
import com.yj.mcsdk.util.Logger;
import com.yj.mcsdk.util.NetworkUtils;
import com.yj.mcsdk.util.PackageUtils;
import com.yj.mcsdk.util.RootDetector;
import com.yj.mcsdk.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide client reached through getInstance; apart from the two credential fields that
 * signRequest rewrites on every request, it keeps no state between calls.
 */
public class TaskApiClient {

    /**
     * Token copied from AppConfig by signRequest and sent as the appKey header of each request, so
     * it stays null until the first signRequest call.
     */
    private String appKey = null;

    /**
     * Channel id copied from AppConfig by signRequest; only its last four characters go into the
     * cipher key.
     */
    private String appSecret = null;

    private static TaskApiClient instance;

    /**
     * Creates the client on the first call and returns that same object on later calls.
     */
    @Keep
    public static TaskApiClient getInstance() {
        if (instance == null) {
            instance = new TaskApiClient();
        }
        return instance;
    }

    /**
     * Creates the envelope every request shares: developer token and device id from AppConfig, a
     * device number, the current time string and the fixed Version 201. Callers add BusParam when
     * the endpoint takes arguments and call this inside their own try, so any exception here
     * reaches the listener as a failure.
     */
    public JSONObject buildBaseParams() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("DeveloperAppKey", AppConfig.getInstance().getToken());
        obj.put("DeveloperUserId", AppConfig.getInstance().getDeviceId());
        obj.put("DeviceNo", DeviceIdUtils.getDeviceId());
        obj.put("ReqTime", DateUtils.getNowDateTimeString());
        obj.put("Version", 201);
        return obj;
    }

    /**
     * Returns the base envelope with a BusParam of device and environment details as a string, or
     * an empty string if any lookup or put throws, so an empty result means the info could not be
     * built.
     */
    public String buildDeviceInfoJson() {
        try {
            JSONObject params = TaskApiClient.getInstance().buildBaseParams();
            JSONObject deviceInfoParams = new JSONObject();
            // BusParam is attached before it is filled; the envelope holds the same JSONObject, so
            // the puts below still appear in the serialized output.
            params.put("BusParam", deviceInfoParams);
            deviceInfoParams.put("DeviceOsVer", Build.VERSION.RELEASE);
            deviceInfoParams.put("DeviceBrand", Build.BRAND);
            // 1 when isWifiConnected reports true, 2 in every other case, including no connection
            // at all.
            deviceInfoParams.put("NetType", NetworkUtils.isWifiConnected() ? 1 : 2);
            deviceInfoParams.put("BSSID", NetworkUtils.getMacAddress());
            deviceInfoParams.put("DeviceMsg", Build.VERSION.SDK_INT);
            deviceInfoParams.put("IsSimulator", EmulatorDetector.isEmulator());
            deviceInfoParams.put("IsRoot", RootDetector.isRooted());
            deviceInfoParams.put("CpuInfo", DensityUtil.getCpuModel());
            deviceInfoParams.put("DeviceManufacturer", Build.MANUFACTURER);
            deviceInfoParams.put("IsSim", DensityUtil.isSimReady());
            deviceInfoParams.put("DeveloperAppPackName", ActivityTracker.getAppContext().getApplicationInfo().packageName);
            deviceInfoParams.put("DeviceTypeName", Build.MODEL);
            // This flag and the other false status flags, like ScreenActivation below, are fixed
            // values rather than measured ones.
            deviceInfoParams.put("TamperStatus", false);
            // Set to true when DensityUtil.areMarketsInstalled returns false, so it is the inverse
            // of that check.
            deviceInfoParams.put("InfoMismatchingStatus", !DensityUtil.areMarketsInstalled());
            deviceInfoParams.put("BootTimeStatus", false);
            deviceInfoParams.put("LimitMismatchingStatus", false);
            deviceInfoParams.put("BatteryAbnormalStatus", false);
            deviceInfoParams.put("Morethan12HoursStatus", false);
            // Seconds since boot, deep sleep included: elapsedRealtime is in milliseconds, so
            // 3,725,400 ms becomes 3725 after integer division.
            deviceInfoParams.put("BootTime", SystemClock.elapsedRealtime() / 1000);
            deviceInfoParams.put("IsCharging", DensityUtil.isCharging());
            deviceInfoParams.put("RemainingBattery", DensityUtil.getBatteryLevel());
            deviceInfoParams.put("ScreenActivation", 3600);
            return params.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Fetches the ASO task list and reports through listener.onLoaded on every path. The list is
     * created here and filled inside the callback, so the listener always gets this same object:
     * full on success, empty on failure, or holding the entries read before an exception.
     */
    public void loadAsoTaskList(final SDKManager.AsoTaskListListener listener) {
        final ArrayList<AsoTaskInfo> list = new ArrayList<>();
        try {
            JSONObject tmpJson = buildBaseParams();
            String body = tmpJson.toString();
            // signRequest also sets the appKey field that the header below reads; adding the
            // header first would send a stale or null value.
            body = signRequest(body);
            // Toast tags mark where a request failed: 1 a non-successful HTTP status, 2 an
            // exception while handling the reply, 3 a transport exception, 4 an exception before
            // or while sending.
            HttpClientFactory.post(ApiUrls.getAsoTaskListUrl())
                    .setBody(new EncryptedRequestBody(body))
                    .addHeader("appKey", appKey)
                    .execute(new HttpCallback<String>() {
                        @Override
                        public void onResponse(HttpResponse<String, String> response) {
                            if (response.isSuccessful()) {
                                try {
                                    // TaskResponseResult only decides success; the body is parsed
                                    // again with org.json because the task objects are built from
                                    // raw JSONObjects.
                                    TaskResponseResult result = JsonBinder.fromJson(response.getBody(), TaskResponseResult.class);
                                    if (result != null && result.isSuccess()) {
                                        JSONObject tmpJson = new JSONObject(response.getBody());
                                        // optJSONArray yields null when BusParam is absent or not
                                        // an array; the length call then throws, which the catch
                                        // turns into toast 2 and an empty list.
                                        JSONArray values = tmpJson.optJSONArray("BusParam");
                                        for (int i = 0; i < values.length(); i++) {
                                            // A non-object element yields null here, which is
                                            // passed to AsoTaskInfoImpl unchanged.
                                            JSONObject value = values.optJSONObject(i);
                                            AsoTaskInfo info = new AsoTaskInfoImpl(value);
                                            list.add(info);
                                        }
                                    } else {
                                        // Reached when the body parses but does not report
                                        // success; the server message is shown and the list stays
                                        // empty.
                                        ToastUtils.getInstance().showQuietly("失败 : " + result.getMessage());
                                    }
                                } catch (Exception e) {
                                    ToastUtils.getInstance().showQuietly("失败" + "2:" + ApiUrls.getAsoTaskListUrl());
                                } finally {
                                    // The finally block runs after the success branch, the
                                    // rejected branch and a caught exception, so a successful HTTP
                                    // response produces one onLoaded call.
                                    listener.onLoaded(list);
                                }
                            } else {
                                ToastUtils.getInstance().showQuietly("失败" + "1:" + ApiUrls.getAsoTaskListUrl());
                                // A non-successful status skips parsing, so the listener receives
                                // the still-empty list.
                                listener.onLoaded(list);
                            }
                        }

                        @Override
                        public void onException(Exception e) {
                            ToastUtils.getInstance().showQuietly("失败" + "3:" + ApiUrls.getAsoTaskListUrl());
                            listener.onLoaded(list);
                        }
                    });
        } catch (Exception e) {
            // Reached when building or encrypting the body throws, for example a token or channel
            // id shorter than four characters in signRequest; here the listener is called before
            // the toast.
            listener.onLoaded(list);
            ToastUtils.getInstance().showQuietly("失败" + "4:" + ApiUrls.getAsoTaskListUrl());
        }
    }


    /**
     * Same flow as loadAsoTaskList for CPA tasks, with one extra step after parsing that removes
     * tasks whose package is already installed, unless the task reports itself underway.
     */
    public void loadCpaTaskList(final SDKManager.CpaTaskListListener listener) {
        final ArrayList<CpaTaskInfo> list = new ArrayList<>();
        try {
            JSONObject tmpJson = buildBaseParams();
            String body = tmpJson.toString();
            body = signRequest(body);
            HttpClientFactory.post(ApiUrls.getCpaTaskListUrl())
                    .setBody(new EncryptedRequestBody(body))
                    .addHeader("appKey", appKey)
                    .execute(new HttpCallback<String>() {
                        @Override
                        public void onResponse(HttpResponse<String, String> response) {
                            if (response.isSuccessful()) {
                                try {
                                    TaskResponseResult result = JsonBinder.fromJson(response.getBody(), TaskResponseResult.class);
                                    if (result != null && result.isSuccess()) {
                                        JSONObject tmpJson = new JSONObject(response.getBody());
                                        JSONArray values = tmpJson.optJSONArray("BusParam");
                                        for (int i = 0; i < values.length(); i++) {
                                            JSONObject value = values.optJSONObject(i);
                                            // Each parsed object supplies the package name and
                                            // underway flag read by the filter below.
                                            CpaTaskInfo info = new com.yj.mcsdk.module.cpa.CpaTaskInfoImpl(value);
                                            list.add(info);
                                        }

                                        // Drop tasks whose app is already installed unless they are in progress
                                        for (int i = 0; i < list.size(); i++) {
                                            if (PackageUtils.isPackageInstalled(list.get(i).getPackageName())) {
                                                if (!list.get(i).isUnderway()) {
                                                    list.remove(i);
                                                    // Removing shifts the next element into index i, so
                                                    // i steps back. For [A, B] with both dropped: A is
                                                    // removed at i=0, B moves to 0, i becomes -1 and
                                                    // then 0 again, so B is checked too. Without this
                                                    // step B would be skipped.
                                                    i--;
                                                }
                                            }
                                        }
                                    } else {
                                        // A rejected reply leaves the list empty; this toast shows
                                        // the URL instead of the server message.
                                        ToastUtils.getInstance().showQuietly("失败 : " + ApiUrls.getCpaTaskListUrl());
                                    }
                                } catch (Exception e) {
                                    ToastUtils.getInstance().showQuietly("失败" + "2:" + ApiUrls.getCpaTaskListUrl());
                                } finally {
                                    listener.onLoaded(list);
                                }
                            } else {
                                ToastUtils.getInstance().showQuietly("失败" + "1:" + ApiUrls.getCpaTaskListUrl());
                                listener.onLoaded(list);
                            }
                        }

                        @Override
                        public void onException(Exception e) {
                            ToastUtils.getInstance().showQuietly("失败" + "3:" + ApiUrls.getCpaTaskListUrl());
                            listener.onLoaded(list);
                        }
                    });
        } catch (Exception e) {
            listener.onLoaded(list);
            ToastUtils.getInstance().showQuietly("失败" + "4:" + ApiUrls.getCpaTaskListUrl());
        }
    }

    /**
     * Loads three sign-in lists, read from SignInTaskList, TomorrowSignInTaskList and
     * AfterTomorrowSignInTaskList, and passes all three to listener.onLoaded in every outcome,
     * empty where nothing was parsed.
     */
    public void loadSignTaskList(final SDKManager.SignTaskListListener listener) {
        final ArrayList<SignTaskInfo> insList = new ArrayList<>();
        final ArrayList<SignTaskInfo> tromlowlist = new ArrayList<>();
        final ArrayList<SignTaskInfo> atromlowList = new ArrayList<>();
        try {
            JSONObject tmpJson = buildBaseParams();
            String body = tmpJson.toString();
            body = signRequest(body);
            HttpClientFactory.post(ApiUrls.getSignTaskListUrl())
                    .setBody(new EncryptedRequestBody(body))
                    .addHeader("appKey", appKey)
                    .execute(new HttpCallback<String>() {
                        @Override
                        public void onResponse(HttpResponse<String, String> response) {
                            if (response.isSuccessful()) {
                                try {
                                    TaskResponseResult result = JsonBinder.fromJson(response.getBody(), TaskResponseResult.class);
                                    if (result != null && result.isSuccess()) {
                                        JSONObject obj = new JSONObject(response.getBody());
                                        // BusParam must be an object here; when it is missing,
                                        // optJSONObject gives null and the has call throws, which
                                        // is caught as toast 2.
                                        JSONObject busParam = obj.optJSONObject("BusParam");
                                        // All three keys are required. If any one is missing, the
                                        // reply still counts as a success but the listener gets
                                        // three empty lists.
                                        if (busParam.has("SignInTaskList") && busParam.has("TomorrowSignInTaskList") && busParam.has("AfterTomorrowSignInTaskList")) {
                                            // getJSONArray throws when a value is null or not an
                                            // array; that ends parsing, so lists filled before the
                                            // error keep their entries and later ones stay empty.
                                            JSONArray jsonArray = busParam.getJSONArray("SignInTaskList");
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                insList.add(new com.yj.mcsdk.module.sign.SignTaskInfoImpl(jsonArray.getJSONObject(i)));
                                            }
                                            JSONArray jsonArray1 = busParam.getJSONArray("TomorrowSignInTaskList");
                                            for (int i = 0; i < jsonArray1.length(); i++) {
                                                tromlowlist.add(new com.yj.mcsdk.module.sign.SignTaskInfoImpl(jsonArray1.getJSONObject(i)));
                                            }
                                            JSONArray jsonArray2 = busParam.getJSONArray("AfterTomorrowSignInTaskList");
                                            for (int i = 0; i < jsonArray2.length(); i++) {
                                                atromlowList.add(new com.yj.mcsdk.module.sign.SignTaskInfoImpl(jsonArray2.getJSONObject(i)));
                                            }
                                        }
                                    } else {
                                        ToastUtils.getInstance().showQuietly("失败 : " + ApiUrls.getSignTaskListUrl());
                                    }
                                } catch (Exception e) {
                                    ToastUtils.getInstance().showQuietly("失败" + "2:" + ApiUrls.getSignTaskListUrl());
                                } finally {
                                    listener.onLoaded(insList, tromlowlist, atromlowList);
                                }
                            } else {
                                ToastUtils.getInstance().showQuietly("失败" + "1:" + ApiUrls.getSignTaskListUrl());
                                listener.onLoaded(insList, tromlowlist, atromlowList);
                            }
                        }

                        @Override
                        public void onException(Exception e) {
                            ToastUtils.getInstance().showQuietly("失败" + "3:" + ApiUrls.getSignTaskListUrl());
                            listener.onLoaded(insList, tromlowlist, atromlowList);
                        }
                    });
        } catch (Exception e) {
            listener.onLoaded(insList, tromlowlist, atromlowList);
            ToastUtils.getInstance().showQuietly("失败" + "4:" + ApiUrls.getSignTaskListUrl());
        }
    }

    /**
     * Applies for the sign-in task with this id. The result is true only when the HTTP call
     * succeeds and TaskResponseResult reports success, and false on every other path. listener may
     * be null, in which case the outcome shows only through toasts.
     */
    public void applySignTask(int taskId, final SDKManager.ApplySignTaskListener listener) {
        try {
            JSONObject tmpJson = buildBaseParams();
            JSONObject busJson = new JSONObject();
            // TaskId is the only business argument; cancelSignTask and claimSignTaskReward build
            // the same body and differ only in the URL.
            busJson.put("TaskId", taskId);
            tmpJson.put("BusParam", busJson);
            String body = tmpJson.toString();
            body = signRequest(body);
            HttpClientFactory.post(ApiUrls.getApplySignTaskUrl())
                    .setBody(new EncryptedRequestBody(body))
                    .addHeader("appKey", appKey)
                    .execute(new HttpCallback<String>() {
                        @Override
                        public void onResponse(HttpResponse<String, String> response) {
                            // Starts as false, so a parse exception or a non-successful status
                            // falls through to onFinish(false).
                            Boolean signResult = false;
                            if (response.isSuccessful()) {
                                try {
                                    TaskResponseResult result = JsonBinder.fromJson(response.getBody(), TaskResponseResult.class);
                                    // A null result counts as failure instead of throwing.
                                    signResult = result != null && result.isSuccess();
                                } catch (Exception e) {
                                    ToastUtils.getInstance().showQuietly("失败" + "2:" + ApiUrls.getApplySignTaskUrl());
                                }
                            } else {
                                ToastUtils.getInstance().showQuietly("失败" + "1:" + ApiUrls.getApplySignTaskUrl());
                            }
                            // Runs once per response, whatever the branches above decided.
                            if (listener != null) {
                                listener.onFinish(signResult);
                            }
                        }

                        @Override
                        public void onException(Exception e) {
                            ToastUtils.getInstance().showQuietly("失败" + "3:" + ApiUrls.getApplySignTaskUrl());
                            if (listener != null) {
                                listener.onFinish(false);
                            }
                        }

                    });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFinish(false);
            }
            ToastUtils.getInstance().showQuietly("失败" + "4:" + ApiUrls.getSignTaskListUrl());
        }
    }

    /**
     * Cancels a sign-in task, with the same body, result rule and null-listener handling as
     * applySignTask, against the cancel URL.
     */
    public void cancelSignTask(int taskId, final SDKManager.ApplySignTaskListener listener) {
        try {
            JSONObject tmpJson = buildBaseParams();
            JSONObject busJson = new JSONObject();
            busJson.put("TaskId", taskId);
            tmpJson.put("BusParam", busJson);
            String body = tmpJson.toString();
            body = signRequest(body);
            HttpClientFactory.post(ApiUrls.getCancelSignTaskUrl())
                    .setBody(new EncryptedRequestBody(body))
                    .addHeader("appKey", appKey)
                    .execute(new HttpCallback<String>() {
                        @Override
                        public void onResponse(HttpResponse<String, String> response) {
                            Boolean signResult = false;
                            if (response.isSuccessful()) {
                                try {
                                    TaskResponseResult result = JsonBinder.fromJson(response.getBody(), TaskResponseResult.class);
                                    signResult = result != null && result.isSuccess();
                                } catch (Exception e) {
                                    ToastUtils.getInstance().showQuietly("失败" + "2:" + ApiUrls.getCancelSignTaskUrl());
                                }
                            } else {
                                ToastUtils.getInstance().showQuietly("失败" + "1:" + ApiUrls.getCancelSignTaskUrl());
                            }
                            if (listener != null) {
                                listener.onFinish(signResult);
                            }
                        }

                        @Override
                        public void onException(Exception e) {
                            ToastUtils.getInstance().showQuietly("失败" + "3:" + ApiUrls.getCancelSignTaskUrl());
                            if (listener != null) {
                                listener.onFinish(false);
                            }
                        }
                    });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFinish(false);
            }
            ToastUtils.getInstance().showQuietly("失败" + "4:" + ApiUrls.getCancelSignTaskUrl());
        }
    }

    /**
     * Claims the reward for a sign-in task, with the same body and true-only-on-success rule as
     * applySignTask, against the claim URL.
     */
    public void claimSignTaskReward(int taskId, final SDKManager.ApplySignTaskListener listener) {
        try {
            JSONObject tmpJson = buildBaseParams();
            JSONObject busJson = new JSONObject();
            busJson.put("TaskId", taskId);
            tmpJson.put("BusParam", busJson);
            String body = tmpJson.toString();
            body = signRequest(body);
            HttpClientFactory.post(ApiUrls.getClaimSignTaskRewardUrl())
                    .setBody(new EncryptedRequestBody(body))
                    .addHeader("appKey", appKey)
                    .execute(new HttpCallback<String>() {
                        @Override
                        public void onResponse(HttpResponse<String, String> response) {
                            Boolean signResult = false;
                            if (response.isSuccessful()) {
                                try {
                                    TaskResponseResult result = JsonBinder.fromJson(response.getBody(), TaskResponseResult.class);
                                    signResult = result != null && result.isSuccess();
                                } catch (Exception e) {
                                    ToastUtils.getInstance().showQuietly("失败" + "2:" + ApiUrls.getClaimSignTaskRewardUrl());
                                }
                            } else {
                                ToastUtils.getInstance().showQuietly("失败" + "1:" + ApiUrls.getClaimSignTaskRewardUrl());
                            }
                            if (listener != null) {
                                listener.onFinish(signResult);
                            }
                        }

                        @Override
                        public void onException(Exception e) {
                            ToastUtils.getInstance().showQuietly("失败" + "3:" + ApiUrls.getClaimSignTaskRewardUrl());
                            if (listener != null) {
                                listener.onFinish(false);
                            }
                        }
                    });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFinish(false);
            }
            ToastUtils.getInstance().showQuietly("失败" + "4:" + ApiUrls.getCancelSignTaskUrl());
        }
    }

    /**
     * Loads the user's tasks split into Auditing, Passed and UnPassed lists and passes all three
     * to listener.onLoaded on every path, empty where nothing was parsed.
     */
    public void loadAuditingTaskList(final SDKManager.AsoAuditingTaskListListener listener) {
        final ArrayList<MyTaskInfo> Auditinglist = new ArrayList<>();
        final ArrayList<MyTaskInfo> Passedlist = new ArrayList<>();
        final ArrayList<MyTaskInfo> UnPassedList = new ArrayList<>();
        try {
            JSONObject tmpJson = buildBaseParams();
            String body = tmpJson.toString();
            body = signRequest(body);
            HttpClientFactory.post(ApiUrls.getAuditingTaskListUrl())
                    .setBody(new EncryptedRequestBody(body))
                    .addHeader("appKey", appKey)
                    .execute(new HttpCallback<String>() {
                        @Override
                        public void onResponse(HttpResponse<String, String> response) {
                            if (response.isSuccessful()) {
                                try {
                                    TaskResponseResult result = JsonBinder.fromJson(response.getBody(), TaskResponseResult.class);
                                    if (result != null && result.isSuccess()) {
                                        JSONObject obj = new JSONObject(response.getBody());
                                        // A missing BusParam is checked with has here, so it leads
                                        // to three empty lists without an exception.
                                        if (obj.has("BusParam")) {
                                            JSONObject busParam = obj.getJSONObject("BusParam");

                                            // Partial data is ignored: unless all three keys are
                                            // present, no list is filled.
                                            if (busParam.has("Auditing") && busParam.has("Passed") && busParam.has("UnPassed")) {
                                                JSONArray jsonArray = busParam.getJSONArray("Auditing");
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    Auditinglist.add(new MyTaskInfoImpl(jsonArray.getJSONObject(i)));
                                                }

                                                JSONArray jsonArray1 = busParam.getJSONArray("Passed");
                                                for (int i = 0; i < jsonArray1.length(); i++) {
                                                    Passedlist.add(new MyTaskInfoImpl(jsonArray1.getJSONObject(i)));
                                                }

                                                JSONArray jsonArray2 = busParam.getJSONArray("UnPassed");
                                                for (int i = 0; i < jsonArray2.length(); i++) {
                                                    UnPassedList.add(new MyTaskInfoImpl(jsonArray2.getJSONObject(i)));
                                                }

                                            }
                                        }
                                    } else {
                                        // The server message appears only when the reply parsed
                                        // into a result that does not report success.
                                        ToastUtils.getInstance().showQuietly("失败 : " + result.getMessage());
                                    }
                                } catch (Exception e) {
                                    ToastUtils.getInstance().showQuietly("失败" + "2:" + ApiUrls.getAuditingTaskListUrl());
                                } finally {
                                    // The lists are passed even after a failure on a later array,
                                    // so earlier lists can hold entries while later ones are
                                    // empty.
                                    listener.onLoaded(Auditinglist, Passedlist, UnPassedList);
                                }
                            } else {
                                ToastUtils.getInstance().showQuietly("失败" + "1:" + ApiUrls.getAuditingTaskListUrl());
                                listener.onLoaded(Auditinglist, Passedlist, UnPassedList);
                            }
                        }

                        @Override
                        public void onException(Exception e) {
                            listener.onLoaded(Auditinglist, Passedlist, UnPassedList);
                            ToastUtils.getInstance().showQuietly("失败" + "3:" + ApiUrls.getAuditingTaskListUrl());
                        }
                    });
        } catch (Exception e) {
            listener.onLoaded(Auditinglist, Passedlist, UnPassedList);
            ToastUtils.getInstance().showQuietly("失败" + "4:" + ApiUrls.getAsoTaskListUrl());
        }
    }

    /**
     * Requests Count ads for Position and calls adListener.onLoad with the ad list plus at most
     * one ASO task and one CPA task, each null when the reply lacks it or on failure. Parse errors
     * are only printed, and onException reports without a toast.
     */
    public void loadAds(int Position, int Count, final SDKManager.AdListener adListener) {
        final ArrayList<AdItem> ads = new ArrayList<>();
        // One-element arrays let the anonymous callback store these results while the captured
        // variables stay final.
        final AsoTaskInfoImpl[] asoTask = new AsoTaskInfoImpl[1];
        final com.yj.mcsdk.module.cpa.CpaTaskInfoImpl[] cpaTask = new com.yj.mcsdk.module.cpa.CpaTaskInfoImpl[1];
        try {
            JSONObject tmpJson = buildBaseParams();
            JSONObject busJson = new JSONObject();
            // The key is sent as Positon, not Position; changing the spelling changes what the
            // server receives.
            busJson.put("Positon", Position);
            busJson.put("Count", Count);
            tmpJson.put("BusParam", busJson);
            String body = tmpJson.toString();
            body = signRequest(body);
            HttpClientFactory.post(ApiUrls.getAdsUrl())
                    .setBody(new EncryptedRequestBody(body))
                    .addHeader("appKey", appKey)
                    .execute(new HttpCallback<String>() {
                        @Override
                        public void onResponse(HttpResponse<String, String> response) {
                            if (response.isSuccessful()) {
                                try {
                                    TaskResponseResult result = JsonBinder.fromJson(response.getBody(), TaskResponseResult.class);
                                    if (result != null && result.isSuccess()) {
                                        JSONObject obj = new JSONObject(response.getBody());
                                        // A missing BusParam is not treated as an error: the
                                        // listener then gets an empty ad list and two null tasks.
                                        if (obj.has("BusParam")) {
                                            JSONObject busParam = obj.getJSONObject("BusParam");
                                            Log.e("XXXXXXXXXX", busParam.toString());
                                            // Checking both has and isNull skips an absent key and
                                            // an explicit JSON null alike, either of which would
                                            // make getJSONArray throw.
                                            if (busParam.has("Advertisings") && !busParam.isNull("Advertisings")) {
                                                JSONArray jsonArray = busParam.getJSONArray("Advertisings");
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    // Each element must be a JSON object; otherwise
                                                    // getJSONObject throws and stops the loop, and the
                                                    // tasks read after it stay null.
                                                    ads.add(new AdInfo(jsonArray.getJSONObject(i)));
                                                }
                                            }
                                            if (busParam.has("AsoTask") && !busParam.isNull("AsoTask")) {
                                                JSONObject aso = busParam.getJSONObject("AsoTask");
                                                // The tasks use the same parsers as loadAsoTaskList
                                                // and loadCpaTaskList, so a task taken from an ad
                                                // reply has the same fields as one taken from the
                                                // lists.
                                                asoTask[0] = new AsoTaskInfoImpl(aso);
                                            }
                                            if (busParam.has("CpaTask") && !busParam.isNull("CpaTask")) {
                                                JSONObject cpa = busParam.getJSONObject("CpaTask");
                                                cpaTask[0] = new com.yj.mcsdk.module.cpa.CpaTaskInfoImpl(cpa);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    // Runs after both parse success and parse failure, so a
                                    // successful status gives one onLoad call that keeps any ads
                                    // parsed before an error.
                                    adListener.onLoad(ads, asoTask[0], cpaTask[0]);
                                }
                            } else {
                                // Unlike parse failures, a non-successful status still shows toast
                                // 1.
                                ToastUtils.getInstance().showQuietly("失败" + "1:" + ApiUrls.getAdsUrl());
                                adListener.onLoad(ads, asoTask[0], cpaTask[0]);
                            }
                        }

                        @Override
                        public void onException(Exception e) {
                            adListener.onLoad(ads, asoTask[0], cpaTask[0]);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            adListener.onLoad(ads, asoTask[0], cpaTask[0]);
        }
    }

    /**
     * Boolean outcome callback for submitTaskScreenshots; it receives true only on a
     * server-confirmed success.
     */
    public interface ResultCallback {
        void onResult(boolean success);
    }

    /**
     * Sends AdUrl to the report endpoint. listener gets true only when TaskResponseResult reports
     * success, false on every failure, and may be null.
     */
    public void reportAdExposure(String AdUrl, final SDKManager.ReportAdListener listener) {
        try {
            JSONObject tmpJson = buildBaseParams();
            JSONObject busJson = new JSONObject();
            busJson.put("AdUrl", AdUrl);
            tmpJson.put("BusParam", busJson);
            String body = tmpJson.toString();
            body = signRequest(body);
            HttpClientFactory.post(ApiUrls.getReportAdUrl())
                    .setBody(new EncryptedRequestBody(body))
                    .addHeader("appKey", appKey)
                    .execute(new HttpCallback<String>() {
                        @Override
                        public void onResponse(HttpResponse<String, String> response) {
                            Boolean reportResult = false;
                            if (response.isSuccessful()) {
                                try {
                                    TaskResponseResult result = JsonBinder.fromJson(response.getBody(), TaskResponseResult.class);
                                    // A reply that parses but does not report success gives false
                                    // without any toast.
                                    reportResult = result != null && result.isSuccess();
                                } catch (Exception e) {
                                    ToastUtils.getInstance().showQuietly("失败" + "2:" + ApiUrls.getReportAdUrl());
                                }
                            } else {
                                ToastUtils.getInstance().showQuietly("失败" + "1:" + ApiUrls.getReportAdUrl());
                            }
                            if (listener != null) {
                                listener.onFinish(reportResult);
                            }
                        }

                        @Override
                        public void onException(Exception e) {
                            ToastUtils.getInstance().showQuietly("失败" + "3:" + ApiUrls.getReportAdUrl());
                            if (listener != null) {
                                listener.onFinish(false);
                            }
                        }
                    });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFinish(false);
            }
            ToastUtils.getInstance().showQuietly("失败" + "4:" + ApiUrls.getReportAdUrl());
        }
    }

    /**
     * Submits screenshot paths for a task step, together with BoostStep and TaskId, in list order
     * under BusParam.ScreenshotPaths; callback gets true only when the server confirms success.
     */
    public void submitTaskScreenshots(int taskId, int boostStep, ArrayList<String> ScreenshotPaths, final ResultCallback callback) {
        try {
            JSONObject tmpJson = buildBaseParams();
            JSONObject busJson = new JSONObject();
            busJson.put("BoostStep", boostStep);
            busJson.put("TaskId", taskId);
            JSONArray imgs = new JSONArray();
            // A null list sends an empty array instead of leaving out the key.
            if (ScreenshotPaths != null) {
                for (int i = 0; i < ScreenshotPaths.size(); i++) {
                    // The indexed put keeps each path at position i, so the array mirrors the list
                    // order.
                    imgs.put(i, ScreenshotPaths.get(i));
                }
            }
            busJson.put("ScreenshotPaths", imgs);
            tmpJson.put("BusParam", busJson);
            String body = tmpJson.toString();
            body = signRequest(body);
            // Logs the JSON before encryption, not the encrypted body that is sent.
            Logger.logInfo(tmpJson.toString());
            HttpClientFactory.post(ApiUrls.getSubmitScreenshotsUrl())
                    .setBody(new EncryptedRequestBody(body))
                    .addHeader("appKey", appKey)
                    .execute(new HttpCallback<String>() {
                        @Override
                        public void onResponse(HttpResponse<String, String> response) {
                            Boolean taskSignResult = false;
                            if (response.isSuccessful()) {
                                try {
                                    TaskResponseResult result = JsonBinder.fromJson(response.getBody(), TaskResponseResult.class);
                                    // On a rejected reply the toast shows the server message and
                                    // code, and taskSignResult stays false.
                                    if (result != null && result.isSuccess()) {
                                        taskSignResult = true;
                                    } else {
                                        ToastUtils.getInstance().showQuietly("失败 : " + result.getMessage() + " " + result.getCode());
                                    }
                                } catch (Exception e) {
                                    ToastUtils.getInstance().showQuietly("失败" + "2:" + ApiUrls.getAsoTaskListUrl());
                                }
                            } else {
                                ToastUtils.getInstance().showQuietly("失败" + "1:" + ApiUrls.getAsoTaskListUrl());
                            }
                            // callback may be null, in which case the outcome shows only through
                            // toasts.
                            if (callback != null) {
                                callback.onResult(taskSignResult);
                            }
                        }

                        @Override
                        public void onException(Exception e) {
                            ToastUtils.getInstance().showQuietly("失败" + "3:" + ApiUrls.getAsoTaskListUrl());
                            if (callback != null) {
                                callback.onResult(false);
                            }
                        }
                    });
        } catch (Exception e) {
            ToastUtils.getInstance().showQuietly("失败" + "4:" + ApiUrls.getAsoTaskListUrl());
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }

    /**
     * Encrypts the serialized request with a key derived from AppConfig. As a side effect it
     * stores the token and channel id in appKey and appSecret for the header that follows. Both
     * must be non-null with at least four characters; otherwise substring throws and the calling
     * request fails through its outer catch.
     */
    public String signRequest(String paramJson) {
        appKey = AppConfig.getInstance().getToken();
        appSecret = AppConfig.getInstance().getChannelId();
        // Key: first 4 chars of the app key followed by the last 4 chars of the channel id
        String key = appKey.substring(0, 4) + appSecret.substring(appSecret.length() - 4, appSecret.length());
        // For a token abcd1234 and a channel id xy5678 the key is abcd5678, eight characters
        // whenever the substrings succeed; the encrypted string replaces the plaintext and is
        // returned.
        paramJson = AesCipher.encryptDes(paramJson, key);
        return paramJson;
    }


}
