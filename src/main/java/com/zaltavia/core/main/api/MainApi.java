/*
 * Declares Retrofit POST endpoints for the splash flow. Each uses an absolute URL, which Retrofit
 * uses in place of any base URL. Every call takes a sign header and a prebuilt request body, and
 * returns an Observable of the wrapped RespDTO response.
 */
package com.zaltavia.core.main.api;

import com.zaltavia.core.main.data.LoginData;
import com.zaltavia.core.main.data.NavigationData;
import com.zaltavia.core.main.data.WechatSecretData;
import com.zaltavia.frame.api.dto.BusDataDTO;
import com.zaltavia.frame.api.dto.RespDTO;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface MainApi {
    @POST("https://user.api.server.example/wechatAppId")
    Observable<RespDTO<WechatSecretData>> getWechatSecret(@Header("sign") String sign, @Body RequestBody params);

    @POST("https://user.api.server.example/config/app")
    Observable<RespDTO<BusDataDTO<NavigationData>>> getNavigationConfig(@Header("sign") String sign, @Body RequestBody params);

    @POST("https://user.api.server.example/login")
    Observable<RespDTO<BusDataDTO<LoginData>>> login(@Header("sign") String sign, @Body RequestBody params);
}
