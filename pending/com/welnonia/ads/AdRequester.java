/*
 * Builds an ad request as JSON from app, device, user and slot data, sends it through a POST
 * request queue, and turns the reply into an AdModel for a LoadCallback. The plaintext payload is
 * encrypted into a "message" field, and the reply is decrypted, parsed into an AdResponse and
 * checked for status 20000. When the first returned ad asks for it, a second GET to its click URL
 * rewrites the ad's click data before success is reported on the main thread. The context and a
 * one-thread executor are shared by every request made through one instance.
 */
package com.welnonia.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonia.angel.SdkAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdRequester implements AdLoader4<AdModel> {

    public final Context context;
    /**
     * Static, so one setting covers all instances; when false, decryptResponse hands back the
     * server JSON without trying to decrypt it.
     */
    public static boolean encryptEnabled = true;
    /**
     * Single-thread pool handed to AppListUtils.getAppList while the user section is built.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(1);


    public AdRequester(Context context) {
        this.context = context;
    }

    /**
     * Ad types 3 and 4 get a 2000 ms retry timeout and every other type, e.g. 7, gets 10000 ms;
     * loadAd feeds this to the retry policy.
     */
    private int timeoutFor(int adType) {

        return (adType == 3 || adType == 4)
                ? 2000
                : 10000;

    }

    private String getLocalIp() {
        return DeviceInfo2.getIpAddress(true);
    }


    /**
     * Fills a plaintext object and then wraps it; if a JSONException is thrown part-way, the
     * partly filled body is still returned rather than null.
     */
    private JSONObject buildRequestBody(AdRequest request, RequestInfo requestInfo, int adType) {
        JSONObject body = new JSONObject();
        try {
            // message 内的 JSON（明文）
            JSONObject raw = new JSONObject();
            // A non-empty request id from the caller is reused; otherwise a new one is generated.
            String requestId = (requestInfo != null && !TextUtils.isEmpty(requestInfo.requestId)) ? requestInfo.requestId : CommonUtil.generateRequestId();
            // req_type is sent only for ad type 7 and only when it is positive.
            if (adType == 7) {
                if (requestInfo != null && requestInfo.reqType > 0) {
                    raw.put("req_type", requestInfo.reqType);
                }
            }
            raw.put("request_id", requestId);
            raw.put("ad_sdk_version", "2.5.2.0");
            raw.put("source_type", "app");
            raw.put("app", buildAppInfo());
            JSONObject device = DeviceInfo2.getDeviceJson(context);
            // Orientation is added only to a non-null device object; a null device leaves the key
            // out, since JSONObject.put with a null value removes the mapping.
            if (device != null) {
                device.put("orientation", request.getOrientation());
            }
            raw.put("device", device);
            raw.put("user", buildUserInfo());
            raw.put("ua", CommonUtil.getUserAgent());
            raw.put("webViewUa", CommonUtil.getWebViewUserAgent(context));
            raw.put("ip", getLocalIp());

            JSONArray slots = new JSONArray();
            // Each request carries exactly one slot.
            slots.put(buildSlotJson(request, adType));
            raw.put("adslots", slots);

            // 加密 payload -> body.message
            String encryptedMessage = CryptoUtil.encrypt(raw.toString(), "REPLACE_WITH_KEY");
            if (isNonEmpty(encryptedMessage)) {
                body.put("message", encryptedMessage);
                body.put("cipher", 1);
            } else {
                body.put("message", raw.toString());
                body.put("cipher", 0);
            }

            // 顶层字段
            body.put("ad_sdk_version", "2.5.2.0");

        } catch (JSONException e) {

            e.printStackTrace();
        }
        return body;
    }

    private String getDeviceKey() {
        String id = CryptoUtil.getKey();
        // A null key from CryptoUtil falls back to the constant.
        return id == null ? "REPLACE_WITH_KEY" : id;
    }

    private boolean isNonEmpty(String s) {
        return !CommonUtil.isBlank(s);
    }

    /**
     * putPackageInfo and putGeo catch their own exceptions, so a failure there does not stop the
     * later fields; a JSONException from one of the other puts skips the rest of this section.
     */
    private JSONObject buildAppInfo() {
        JSONObject app = new JSONObject();
        try {
            app.put("appid", AppConfig.getInstance().getAppId());
            app.put("name", AppConfig.getInstance().getName());
            putPackageInfo(app);
            putGeo(app);
            app.put("is_paid_app", AppConfig.getInstance().isPaid());
            app.put("apk_sign", PackageUtils.getApkSign(context));
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return app;
    }

    private void putPackageInfo(JSONObject app) {
        try {
            app.put("package_name", PackageUtils.getPackageName(context));
            app.put("version", CommonUtil.getVersionCode());
            app.put("versionName", CommonUtil.getVersionName());
        } catch (Exception PackageNameNotFoundException) {
            PackageNameNotFoundException.printStackTrace();
        }
    }

    /**
     * Gender is always written; age only when positive, keywords and data only when non-empty, and
     * app_list only when the helper returns non-null.
     */
    private JSONObject buildUserInfo() {
        JSONObject user = new JSONObject();
        try {
            user.put("gender", AppConfig.getInstance().getGender());
            if (AppConfig.getInstance().getAge() > 0) {
                user.put("age", AppConfig.getInstance().getAge());
            }
            putIfNotEmpty(user, "keywords", AppConfig.getInstance().getKeywords());
            JSONArray apps = AppListUtils.getAppList(context, executor);
            if (apps != null) {
                user.put("app_list", apps);
            }
            putIfNotEmpty(user, "data", AppConfig.getInstance().getData());
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return user;
    }

    private void putIfNotEmpty(JSONObject json, String key, String value) throws JSONException {
        // TextUtils.isEmpty is true for both null and "", so either one leaves the key out.
        if (!TextUtils.isEmpty(value)) {
            json.put(key, value);
        }
    }

    /**
     * The geo object is always present; with no location both coordinates are sent as 0.0.
     */
    private void putGeo(JSONObject app) {
        GeoLocation geo = LocationProvider.getLocation(context);
        try {
            if (geo != null) {
                JSONObject geoObj = new JSONObject();
                geoObj.put("latitude", geo.latitude);
                geoObj.put("longitude", geo.longitude);
                app.put("geo", geoObj);
            } else {
                JSONObject geoObj = new JSONObject();
                geoObj.put("latitude", 0d);
                geoObj.put("longitude", 0d);
                app.put("geo", geoObj);
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    private JSONObject buildSlotJson(AdRequest request, int adType) {
        JSONObject slot = new JSONObject();
        try {
            slot.put("id", request.getSlotId());
            slot.put("adtype", adType);
            slot.put("pos", AdRequest.positionOf(adType));
            // 尺寸
            putSize(slot, "accepted_size", request.getAcceptedWidth(), request.getAcceptedHeight());
            slot.put("is_support_dpl", request.isSupportDeepLink());
            // The flag is only ever written as true, when the origin flag is positive or the ad
            // type is 9.
            if (request.getOriginFlag() > 0 || adType == 9) {
                slot.put("is_origin_ad", true);
            }
            int adCount = request.getAdCount();
            // The count is clamped: 0 becomes 1, 5 becomes 3, and any count for types 7 or 8
            // becomes 1.
            if (adCount < 1) adCount = 1;
            if (adType == 7 || adType == 8) {
                adCount = 1;
            } else if (adCount > 3) {
                adCount = 3;
            }
            slot.put("ad_count", adCount);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return slot;
    }

    /**
     * The size is written as an array holding one {width, height} object, and is skipped when
     * either dimension is zero or negative.
     */
    private void putSize(JSONObject slot, String key, int w, int h) {
        if (w > 0 && h > 0) {
            JSONObject pos = new JSONObject();
            JSONArray arr = new JSONArray();
            try {
                pos.put("width", w);
                pos.put("height", h);
                arr.put(pos);
                slot.put(key, arr);
            } catch (JSONException e) {

                e.printStackTrace();
            }
        }
    }

    // ========================== 响应解析 ============================
    private JSONObject decryptResponse(JSONObject raw) {
        // Returns null only for null input; otherwise it returns the raw object unless decryption
        // yields non-empty text.
        if (raw == null) return null;
        try {
            if (!encryptEnabled) return raw;
            JSONObject json = raw;
            String decrypted = "";

            // Mode 1 decrypts the whole message with the constant key. Mode 2 skips character 0,
            // takes characters 1 to 16 as the id for deriveKey and the rest as ciphertext; e.g. a
            // 40-character message gives a 16-character id and 23 characters of ciphertext.
            int cypher = json.optInt("cypher", -1);
            String msg = json.optString("message");
            if (cypher == 1) {
                // 解密结果
                decrypted = CryptoUtil.decrypt(msg, "REPLACE_WITH_KEY");
            }
            if (cypher == 2 && !TextUtils.isEmpty(msg) && msg.length() >= 17) {
                String deviceId = msg.substring(1, 17);
                String cipherText = msg.substring(17);
                String key = deriveKey(deviceId);
                decrypted = CryptoUtil.decrypt(cipherText, key);
            }
            // Text that is not valid JSON is swallowed by the inner catch, and json stays the raw
            // object.
            if (!TextUtils.isEmpty(decrypted)) {
                try {
                    json = new JSONObject(decrypted);
                } catch (Throwable e) {

                }
                if (encryptEnabled) return json;
                else return raw;
            }

        } catch (Exception e) {

        }
        // Any exception during decryption also ends here, returning the undecrypted reply.
        return raw;
    }

    private String deriveKey(String deviceId) {
        // The key is CryptoUtil.hash of the id; the substring branch runs only when the id is
        // null.
        String sha1Hex = CryptoUtil.hash(deviceId);
        String keyStr = "REPLACE_WITH_KEY" + "REPLACE_WITH_KEY";
        if (deviceId == null) {
            keyStr = keyStr.substring(8, 24);
        } else {
            keyStr = sha1Hex;
        }
        return keyStr;
    }

    /**
     * Always reports code -1 with its mapped message, on the calling thread.
     */
    private void onFailed(LoadCallback<AdModel> callback) {
        int code = -1;
        callback.onFailure(code, ErrorMessages.getMessage(code));
    }

    /**
     * Posts onFailed to the main looper, so the callback runs on the main thread whatever thread
     * the HTTP callback arrives on.
     */
    private void postFailed(final LoadCallback<AdModel> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onFailed(callback);
            }
        });
    }

    @Override
    public void reportDislike(@NonNull AdItem adItem) {
        // Builds the dislike payload for the item.
        buildDislikeRequest(adItem);
    }

    @Override
    public void loadAd(AdRequest request, RequestInfo requestInfo, int adType, LoadCallback<AdModel> callback) {
        // Without a callback nothing is built or sent.
        if (callback == null) return;
        JSONObject requestBody = buildRequestBody(request, requestInfo, adType);
        if (requestBody == null) {
            callback.onFailure(-9, ErrorMessages.getMessage(-9));
            return;
        }

        NetResult.ResultListener<JSONObject> listener = new NetResult.ResultListener<JSONObject>() {
            @Override
            public void onResponse(NetResult<JSONObject> response) {
                LogUtil.error("请求广告-----", "返回");
                // The decrypted JSON is null only when the network result itself is null.
                JSONObject json = decryptResponse(response.result);
                if (json == null) {
                    onFailed(callback);
                    return;
                }

                Log.d("test--0715", " adResponse ");
                try {
                    AdResponse adResponse = AdResponse.fromJson(json, request);
                    // The server-issued did is saved only when it is non-empty and differs from
                    // the stored value.
                    if (!TextUtils.isEmpty(adResponse.did) &&
                            !adResponse.did.equals(SpUtil.getDid(context))) {
                        SpUtil.saveDid(context, adResponse.did);
                    }
                    Log.d("test--0715", " mStatusCode = " + adResponse.statusCode);
                    // Only 20000 counts as success; any other status code is passed to the
                    // callback as the failure code.
                    if (adResponse.statusCode != 20000) {
                        callback.onFailure(adResponse.statusCode, ErrorMessages.getMessage(adResponse.statusCode));
                    } else if (adResponse.ad != null) {
                        adResponse.ad.setRawJson(json.toString());
                        // Only the first ad is checked; an empty list throws, and the catch below
                        // reports -1.
                        if (adResponse.ad.getAds().get(0).needsSecondRequest()) {
                            LogUtil.error("adType ---- ", "二次访问");
                            sendSecondRequest(adResponse.ad, callback);
                        } else {
                            LogUtil.error("adType ---- ", "直接访问 type = " + adResponse.ad.getAds().get(0).getInteractionType());
                            callback.onSuccess(adResponse.ad);
                        }
                    } else {
                        onFailed(callback);
                    }
                } catch (Exception e) {
                    onFailed(callback);
                }
            }

            @Override
            public void onErrorResponse(NetResult<JSONObject> error) {
                Log.d("test--0715", " onErrorResponse ");
                LogUtil.error("请求广告-----", "onErrorResponse");
                Exception throwable = error.error;

                // NoAdException maps to -1. Otherwise the code defaults to -2, and it is replaced
                // by the HTTP status and exception message only when both the exception and the
                // network response exist.
                if (throwable instanceof NoAdException) {
                    onFailed(callback);
                    return;
                }
                int code = -2;
                String msg = ErrorMessages.getMessage(-2);
                NetError.ResponseInfo response = error.networkResponse;
                if (throwable != null && response != null) {
                    code = response.statusCode;
                    msg = throwable.getMessage();
                }
                callback.onFailure(code, msg);
            }
        };
        LogUtil.error("请求广告-----", "请求");
        // The constant 1, the URL from SdkConfig and the built body go to JsonPostRequest;
        // getHeaders is overridden to send an empty header map.
        JsonPostRequest netRequest = new JsonPostRequest(
                1,
                SdkConfig.adRequestUrl,
                requestBody,
                listener
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthException {
                Map<String, String> headers = new HashMap<>();
                return headers;
            }
        };
        // The retry policy uses the per-type timeout, the WebView user agent is attached, and the
        // request is queued on ImageManager's request queue.
        netRequest.setRetryPolicy(ImageManager.getDefault().createRetryPolicy(timeoutFor(adType)))
                .setUserAgent(CommonUtil.getWebViewUserAgent(context))
                .submitTo(ImageManager.getInstance(context).getRequestQueue());
    }

    /**
     * Wraps a single "dislike" action with a timestamp, the SDK version, coordinates when known,
     * the item's extra data and the selected filter words.
     */
    private JSONObject buildDislikeRequest(@NonNull AdItem adItem) {
        JSONObject json = new JSONObject();
        GeoLocation geo = LocationProvider.getLocation(context);
        try {
            JSONObject data = new JSONObject();
            data.put("action", "dislike");
            data.put("timestamp", System.currentTimeMillis());
            data.put("ad_sdk_version", "2.5.2.0");
            if (geo != null) {
                data.put("latitude", geo.latitude);
                data.put("longitude", geo.longitude);
            }
            data.put("extra", adItem.getExtra());

            data.put("filter_words", buildFilterWords(adItem));
            JSONArray array = new JSONArray();
            array.put(data);
            json.put("actions", array);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return json;
    }

    private JSONArray buildFilterWords(AdItem adItem) {
        // A null item gives null, no words gives an empty array, and otherwise the ids of the
        // selected words are listed in order.
        if (adItem == null) return null;
        List<FilterWord> filterWords = adItem.getFilterWords();
        JSONArray array = new JSONArray();
        if (filterWords == null || filterWords.isEmpty()) {
            return array;
        }
        for (int i = 0; i < filterWords.size(); i++) {
            FilterWord filterWord = filterWords.get(i);
            if (filterWord.isSelected()) {
                array.put(filterWord.getId());
            }
        }
        return array;
    }

    /**
     * Sends a GET to the first ad's click URL and delivers a new AdResult that carries the
     * original requestAfter and the single, possibly modified item.
     */
    private void sendSecondRequest(final AdResult adResult, final LoadCallback<AdModel> callback) {
        AdItem adItem = adResult.getAds().get(0);
        String url = adItem.getClickInfo().getUrl();

        LogUtil.error("appInfo ----", "url = " + url);
        HttpUtil.get(url, new HttpListeners.HttpCallback() {
            @Override
            public void onResponse(HttpRequest call, HttpResponse response) {
                try {

                    if (response.body() == null) {
                        LogUtil.info("error = : ", "response.body() = null");
                        postFailed(callback);
                    } else {
                        // The response body is decoded as UTF-8.
                        String data = new String(response.body().bytes(), "utf-8");
                        LogUtil.error("appInfo ----", "data = " + data);
                        AdItem item = adResult.getAds().get(0);
                        AdResult result = new AdResult();
                        result.setRequestAfter(adResult.getRequestAfter());
                        result.setRawJson(adResult.getRawJson());
                        ClickInfo clickInfo = item.getClickInfo();
                        if (response.code() == 200) {
                            // On a 200 reply containing both markers, data.clickid and
                            // data.dstlink are read, dstlink replaces the click URL, and both are
                            // stored in SdkAgent.spMagr. A missing "data" object throws outside
                            // the JSONException catch and ends in postFailed.
                            if (data.contains("clickid") && data.contains("dstlink")) {
                                try {
                                    JSONObject object = new JSONObject(data);
                                    JSONObject obj = object.optJSONObject("data");
                                    String clickid = obj.optString("clickid");
                                    String dstlink = obj.optString("dstlink");
                                    clickInfo.setUrl(dstlink);
                                    item.setClickInfo(clickInfo);
                                    LogUtil.error("appInfo ---- ", clickInfo.getUrl());
                                    LogUtil.error("adType ---- ", "二次访问下载");
                                    SdkAgent.spMagr.put("appDownload_clickid", (Object) clickid);
                                    SdkAgent.spMagr.put("appDownload_dstlink", (Object) dstlink);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // A 200 reply without the markers turns the ad into a browse ad:
                                // the original URL becomes the target and the interaction type
                                // becomes 3.
                                item.setTargetUrl(url);
                                item.setInteractionType(3);
                                LogUtil.error("adType ---- ", "二次访问浏览");
                            }

                        } else if (response.code() == 302 || response.code() == 301) {
                            // On a 301 or 302 redirect, the Location header becomes the click URL.
                            String dstlink = response.header("Location");
                            clickInfo.setUrl(dstlink);
                            item.setClickInfo(clickInfo);
                            LogUtil.error("adType ---- ", "302访问");
                        } else {
                            // Any other status leaves the item unchanged, and it is still
                            // delivered as a success.
                            LogUtil.info("secondRequest: ", "status = " + response.code());
                        }
                        result.addAd(item);
                        // The raw JSON taken from the first response is replaced by the item's own
                        // JSON.
                        result.setRawJson(item.toJson().toString());

                        // Success is posted to the main looper, matching postFailed.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(result);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    postFailed(callback);
                }
            }

            @Override
            public void onFailure(HttpRequest call, IOException e) {
                LogUtil.info("secondRequest: ", "status = " + e.toString());
                // A network failure reports -1 on the main thread.
                postFailed(callback);
            }
        });
    }

    // ========================== 内部解析结构
    public static class AdResponse {
        /**
         * A read-only parsed reply; loadAd uses did to update the stored device id, statusCode to
         * pick success or failure, and ad as the result.
         */
        public final String did;
        public final int processingTime;
        public final int statusCode;
        public final String requestId;
        @Nullable
        public final AdResult ad;

        public AdResponse(String did, int processingTime, int statusCode, String requestId, @Nullable AdResult ad) {
            this.processingTime = processingTime;
            this.statusCode = statusCode;
            this.requestId = requestId;
            this.ad = ad;
            this.did = did;
        }

        /**
         * Missing fields default to "" or 0 through the opt getters; request_after is copied onto
         * the parsed ad only when AdParser returns one, and is 0 when absent.
         */
        public static AdResponse fromJson(JSONObject json, AdRequest request) {
            String did = json.optString("did");
            int pt = json.optInt("processing_time_ms");
            int sc = json.optInt("status_code");
            String rid = json.optString("request_id");
            AdResult ad = AdParser.parse(json, request);
            if (ad != null) {
                ad.setRequestAfter(json.optLong("request_after"));
            }
            return new AdResponse(did, pt, sc, rid, ad);
        }
    }

}
