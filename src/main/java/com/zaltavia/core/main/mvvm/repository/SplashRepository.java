/*
 * Supplies the splash screen with a first-launch flag kept in the "first_pref" preferences and
 * with signed POST requests. The requests cover the wechat secret, navigation, visitor login, two
 * ad configs, QQ config and other config. Each request builds its JSON body through
 * RetrofitManager.getParams, derives the sign header from that same string, and sends it through
 * MainApi or CommonService. It returns the Observable with the shared scheduler and exception
 * transformers applied.
 */
package com.zaltavia.core.main.mvvm.repository;

import android.app.Application;

import com.zaltavia.core.main.api.MainApi;
import com.zaltavia.core.main.data.DeviceIdDada;
import com.zaltavia.core.main.data.LoginData;
import com.zaltavia.core.main.data.NavigationData;
import com.zaltavia.core.main.data.VisiteLoginReq;
import com.zaltavia.core.main.data.WechatSecretData;
import com.zaltavia.frame.api.CommonService;
import com.zaltavia.frame.api.RetrofitManager;
import com.zaltavia.frame.api.dto.BusDataDTO;
import com.zaltavia.frame.api.dto.QQReq;
import com.zaltavia.frame.api.dto.RespDTO;
import com.zaltavia.frame.api.http.RxAdapter;
import com.zaltavia.frame.common.mvvm.model.BaseModel;
import com.zaltavia.utils.coder.MD5Coder;
import com.zaltavia.utils.bean.AdConfig2Data;
import com.zaltavia.utils.bean.AdConfigData;
import com.zaltavia.utils.bean.OtherConfigData;
import com.zaltavia.utils.bean.QQConfigData;
import com.zaltavia.utils.sp.SPUtils;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SplashRepository extends BaseModel {
    protected MainApi api;
    /**
     * Read once in the constructor. It is true once markFirstIn has run for an earlier instance.
     * For this instance it keeps its constructor value, because markFirstIn writes only the
     * preference.
     */
    private boolean firstIn = false;

    public SplashRepository(Application application) {
        super(application);
        api = RetrofitManager.getInstance().create(MainApi.class);
        // Defaults to false, so a fresh install or cleared preferences read as not yet in.
        firstIn = SPUtils.getInstance("first_pref").get("isFirstIn", false);
    }

    public boolean isFirstIn() {
        return firstIn;
    }

    public void markFirstIn() {
        // Writes true under the same file and key the constructor reads, so the next
        // SplashRepository built sees isFirstIn as true.
        SPUtils.getInstance("first_pref").put("isFirstIn", true);
    }

    public Observable<RespDTO<WechatSecretData>> fetchWechatSecret() {
        // getParams(null) builds the body with no request-specific payload. The sign is the MD5 of
        // that string followed by its length, so a 10-character body is hashed as the body plus
        // "10".
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody requestParams = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String sign = MD5Coder.encode(params + params.length());
        return api.getWechatSecret(sign, requestParams)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    public Observable<RespDTO<BusDataDTO<NavigationData>>> fetchNavigation() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody requestParams = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String sign = MD5Coder.encode(params + params.length());
        return api.getNavigationConfig(sign, requestParams)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    public Observable<RespDTO<BusDataDTO<LoginData>>> login(DeviceIdDada deviceIdDada) {
        // The device id is wrapped in VisiteLoginReq and passed to getParams, so it ends up inside
        // the signed body rather than in a header.
        VisiteLoginReq loginReq = new VisiteLoginReq(deviceIdDada);
        String params = RetrofitManager.getInstance().getParams(loginReq);
        RequestBody requestParams = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String sign = MD5Coder.encode(params + params.length());
        return api.login(sign, requestParams)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    public Observable<RespDTO<AdConfigData>> fetchAdConfig() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody requestParams = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String sign = MD5Coder.encode(params + params.length());
        // The ad, QQ and other-config calls go through a CommonService proxy created per call
        // instead of the api field, which serves only the MainApi endpoints.
        return RetrofitManager.getInstance().create(CommonService.class).getAdConfig(sign, requestParams)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    public Observable<RespDTO<AdConfig2Data>> fetchAdConfig2() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody requestParams = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String sign = MD5Coder.encode(params + params.length());
        return RetrofitManager.getInstance().create(CommonService.class).getAdConfig2(sign, requestParams)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    public Observable<RespDTO<QQConfigData>> fetchQQConfig(QQReq qqReq) {
        // getParams serializes the QQReq into the body, so the app id it carries is covered by the
        // sign.
        String params = RetrofitManager.getInstance().getParams(qqReq);
        RequestBody requestParams = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String sign = MD5Coder.encode(params + params.length());
        return RetrofitManager.getInstance().create(CommonService.class).getQQ(sign, requestParams)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    public Observable<RespDTO<OtherConfigData>> fetchOtherConfig() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody requestParams = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String sign = MD5Coder.encode(params + params.length());
        return RetrofitManager.getInstance().create(CommonService.class).getOtherConfig(sign, requestParams)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }
}
