/*
 * Retrofit interface declaring the SDK's HTTP calls. Every method returns a Call of raw
 * ResponseBody, so callers parse the bodies themselves. Relative paths resolve against the base
 * URL that RestAdapterUtil passes when it builds the proxy. Methods taking an @Url argument ignore
 * that path and fetch the full address the caller gives.
 */
package cn.evvitra.ad.data.network.api;

import retrofit2.Call;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import java.util.Map;

public interface ApiService {
    //获取广告数据
    @GET("ssp")
    Call<ResponseBody> getAdData(@QueryMap Map<String, String> params);

    /**
     * Query parameters are taken from the caller's map as given; nothing is added here.
     */
    @GET("list")
    Call<ResponseBody> getNewsList(@QueryMap Map<String, String> params);

    //获取appid
    @GET("sdk_get_id")
    Call<ResponseBody> getId(@QueryMap Map<String, String> params);

    //获取多条广告
    @GET("sdk_get_list")
    Call<ResponseBody> getMulAd(@QueryMap Map<String, String> params);
    //获取排序请求
    @GET("sdk_get_list")
    Call<ResponseBody> getOrder(@QueryMap Map<String, String> params);
    // 新闻数据栏目ID请求
    @GET("cat_list")
    Call<ResponseBody> getCatList(@QueryMap Map<String, String> params);

    //上报崩溃错误日志
    @FormUrlEncoded
    @POST("sdk_err")
    Call<ResponseBody> sdkErr(@Field("appid") String appid, @Field("data") String data);

    //获取正差规则
    @GET
    Call<ResponseBody> getRules(@Url String url);

    @GET
    @Streaming
    Call<ResponseBody> downloadFileWithDynamicUrlAsync(@Url String fileUrl);

    /**
     * These full-URL GETs carry everything in the address the caller builds; no parameters are
     * added.
     */
    @GET
    Call<ResponseBody> submitBehavior(@Url String fileUrl);

    @GET
    Call<ResponseBody> ldp(@Url String fileUrl);

    @GET
    Call<ResponseBody> downImage(@Url String url);

    /**
     * Form-encoded POST to do.js, resolved against the probe host when the proxy comes from
     * getProbeService; every field is sent as a string.
     */
    @FormUrlEncoded
    @POST("do.js")
    Call<ResponseBody> probe(
            @Field("sver") String sver,
            @Field("appid") String appid,
            @Field("version") String version,
            @Field("eventid") String eventid,
            @Field("uri") String uri,
            @Field("plat") String plat,
            @Field("phone") String phone,
            @Field("device") String device);
}
