package cn.evvitra.ad.data.network.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.core.AppInfo;
import cn.evvitra.ad.core.DeviceInfo;
import cn.evvitra.ad.data.network.api.RestAdapterUtil;
import cn.evvitra.ad.data.network.model.EvvitraNewsList;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;

/**
 * 聚合服务器（ApiService）的请求封装：拼参数、发请求、把返回的 JSON 解析成调用方要的类型
 * 回调都在主线程
 */
public class HttpRequestHelper {
    private static final Gson GSON = new Gson();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * 取广告位的广告源列表（sdk_get_list）
     *
     * @param type   广告类型 B 横幅 S 开屏 P 插屏 N 原生 V 视频
     * @param posId  广告位
     * @param adType adt
     */
    public static void fetchMulAd(Context context, String type, String posId, int adType, DataCallback<MulAdData> callback) {
        Map<String, String> params = baseParams(context);
        params.put("type", type);
        params.put("tagid", posId);
        params.put("adt", String.valueOf(adType));
        RestAdapterUtil.getApiService().getMulAd(params).enqueue(new JsonCallback<>(MulAdData.class, callback));
    }

    /**
     * 取聚合自有广告（ssp）
     */
    public static <T> void fetchAdData(Context context, String slotId, int adType, String appId, Class<T> clazz, DataCallback<T> callback) {
        Map<String, String> params = baseParams(context);
        params.put("tagid", slotId);
        params.put("adt", String.valueOf(adType));
        if (!TextUtils.isEmpty(appId) || !params.containsKey("appid")) {
            params.put("appid", appId == null ? "" : appId);
        }
        RestAdapterUtil.getApiService().getAdData(params).enqueue(new JsonCallback<>(clazz, callback));
    }

    /**
     * 广点通类下载链接的落地页解析（ldp）
     */
    public static <T> void fetchLandingPage(String url, Class<T> clazz, DataCallback<T> callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onError(10, "url is empty");
            return;
        }
        RestAdapterUtil.getApiService().ldp(url).enqueue(new JsonCallback<>(clazz, callback));
    }

    /**
     * 新闻列表（list），返回 {"data":[...]}
     */
    public static void fetchNewsList(Context context, String media, String subMedia, String category, int page, final DataCallback<List<EvvitraNewsList>> callback) {
        Map<String, String> params = baseParams(context);
        params.put("media", media == null ? "" : media);
        params.put("submedia", subMedia == null ? "" : subMedia);
        params.put("category", category == null ? "" : category);
        params.put("page", String.valueOf(page));
        RestAdapterUtil.getNewsService().getNewsList(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                List<EvvitraNewsList> news;
                try {
                    JsonObject o = JsonParser.parseString(bodyText(response)).getAsJsonObject();
                    JsonElement list = o.get("data");
                    news = GSON.fromJson(list, new TypeToken<List<EvvitraNewsList>>() {
                    }.getType());
                } catch (Exception e) {
                    MAIN.post(() -> callback.onError(response.code(), String.valueOf(e.getMessage())));
                    return;
                }
                MAIN.post(() -> callback.onSuccess(news));
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                MAIN.post(() -> callback.onError(0, String.valueOf(t.getMessage())));
            }
        });
    }

    /**
     * 上报监测链接，不关心结果
     */
    public static void submitBehavior(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return;
        }
        RestAdapterUtil.getApiService().submitBehavior(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    response.body().close();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * 下载文件（视频素材），成功时把响应体交给调用方写缓存
     */
    public static void downloadFile(String url, final FileDownloadCallback callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onFailure();
            return;
        }
        RestAdapterUtil.getDownloadService(null).downloadFileWithDynamicUrlAsync(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful() && response.body() != null) {
                    MAIN.post(() -> callback.onSuccess(response.body()));
                } else {
                    MAIN.post(callback::onFailure);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                MAIN.post(callback::onFailure);
            }
        });
    }

    /**
     * 上报 SDK 异常（sdk_err）
     */
    public static void reportSdkError(Context context, String appId, String[] info) {
        RestAdapterUtil.getApiService().sdkErr(appId == null ? "" : appId, TextUtils.join("\n", info)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    response.body().close();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * 每个请求都带的应用和设备参数
     */
    private static Map<String, String> baseParams(Context context) {
        Map<String, String> params = new HashMap<>();
        AppInfo app = ADManager.getAppInfo();
        if (app != null) {
            params.put("appid", app.getAppid() == null ? "" : app.getAppid());
            params.put("pkgname", app.getPkgname() == null ? "" : app.getPkgname());
            params.put("appversion", app.getAppversion() == null ? "" : app.getAppversion());
        }
        DeviceInfo device = ADManager.getDeviceInfo();
        if (device != null) {
            params.put("os", String.valueOf(device.getType()));
            params.put("osv", nonNull(device.getOsVersion()));
            params.put("model", nonNull(device.getModel()));
            params.put("brand", nonNull(device.getBrand()));
            params.put("imei", nonNull(device.getImei()));
            params.put("androidid", nonNull(device.getAndroidId()));
            params.put("oaid", nonNull(device.getOaid()));
            params.put("sw", String.valueOf(device.getScreenWidth()));
            params.put("sh", String.valueOf(device.getScreenHeight()));
            params.put("conn", String.valueOf(device.getConnectionType()));
        }
        params.put("sdkv", ADManager.getVersionName());
        return params;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static String bodyText(Response<ResponseBody> response) throws java.io.IOException {
        ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
        return body == null ? "" : body.string();
    }

    /**
     * 把 ResponseBody 解析成 clazz 交给 DataCallback；HTTP 错误和解析失败走 onError
     */
    private static final class JsonCallback<T> implements Callback<ResponseBody> {
        private final Class<T> clazz;
        private final DataCallback<T> callback;

        JsonCallback(Class<T> clazz, DataCallback<T> callback) {
            this.clazz = clazz;
            this.callback = callback;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (callback == null) {
                return;
            }
            if (!response.isSuccessful()) {
                MAIN.post(() -> callback.onError(response.code(), response.message()));
                return;
            }
            T data;
            try {
                data = GSON.fromJson(bodyText(response), clazz);
            } catch (Exception e) {
                MAIN.post(() -> callback.onError(1, "数据解析异常"));
                return;
            }
            MAIN.post(() -> callback.onSuccess(data));
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            if (callback != null) {
                MAIN.post(() -> callback.onError(0, "网络异常"));
            }
        }
    }
}
