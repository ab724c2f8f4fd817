/*
 * Drives the splash sequence. requestNavigation stores the navigation view, then starts the
 * ad-config-2, QQ and other-config requests. Either ad config result starts the wechat secret
 * request, whose result calls checkToken to decide the jump code. Each response's BusData goes to
 * its own public single-shot event, and jump codes pass through a Handler before reaching
 * jumpEvent. Visitor login runs separately and posts its LoginData to loginEvent. Each next step
 * starts only inside onNext, so a request that emits no item ends the chain there.
 */
package com.zaltavia.core.main.mvvm.viewmodel;

import android.app.Application;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.zaltavia.core.main.data.DeviceIdDada;
import com.zaltavia.core.main.data.LoginData;
import com.zaltavia.core.main.data.NavigationData;
import com.zaltavia.core.main.data.WechatSecretData;
import com.zaltavia.core.main.mvvm.repository.SplashRepository;
import com.zaltavia.frame.api.config.ConfigManager;
import com.zaltavia.frame.api.dto.BusDataDTO;
import com.zaltavia.frame.api.dto.QQReq;
import com.zaltavia.frame.api.dto.RespDTO;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.frame.common.event.SingleLiveEvent;
import com.zaltavia.frame.common.mvvm.BaseObserver;
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel;
import com.zaltavia.utils.GsonUtil;
import com.zaltavia.utils.bean.AdConfig2Data;
import com.zaltavia.utils.bean.AdConfigData;
import com.zaltavia.utils.bean.OtherConfigData;
import com.zaltavia.utils.bean.QQConfigData;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class SplashViewModel extends BaseViewModel<SplashRepository> {

    public static String TAG3="SplashViewModel";

    private static final int MSG_LOGGED_IN = 1000;
    private static final int MSG_FIRST_IN = 1002;
    private static final int MSG_TOKEN_EMPTY = 1004;

    public SingleLiveEvent<LoginData> loginEvent = new SingleLiveEvent<>();

    public SingleLiveEvent<Integer> jumpEvent = new SingleLiveEvent<>();

    public SingleLiveEvent<WechatSecretData.BusData> wechatSecretEvent = new SingleLiveEvent<>();

    public SingleLiveEvent<ArrayList<AdConfigData.BusData>> adConfigEvent = new SingleLiveEvent<>();

    public SingleLiveEvent<ArrayList<AdConfig2Data.BusData>> adConfig2Event = new SingleLiveEvent<>();

    public SingleLiveEvent<OtherConfigData.BusData> otherConfigEvent = new SingleLiveEvent<>();

    public SingleLiveEvent<QQConfigData.BusData> qqConfigEvent = new SingleLiveEvent<>();

    /**
     * Built with only a callback, so it is bound to the Looper of the thread that constructs the
     * view model. Returning false lets Handler.handleMessage run afterwards as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // jumpEvent receives 0, 1 or 3 only from here; no code in this class posts 2, and any
            // other what value posts nothing.
            switch (msg.what) {
                case MSG_FIRST_IN:
                    jumpEvent.postValue(0);
                    break;
                case MSG_LOGGED_IN:
                    jumpEvent.postValue(1);
                    break;
                case MSG_TOKEN_EMPTY:
                    jumpEvent.postValue(3);
                    break;
            }
            return false;
        }
    });


    public SplashViewModel(@NonNull Application application, SplashRepository repository) {
        super(application, repository);
    }

    /**
     * The first start of an install posts 0 (the guide) once. Later, an empty token posts 3 and
     * any other token posts 1. This goes through the handler rather than posting directly.
     */
    public void checkToken() {
        if (!model.isFirstIn()) {
            // The flag is saved before the message is sent, so a later SplashRepository reads it
            // as set. This repository instance keeps its cached value, so another call on the same
            // view model takes this branch again.
            model.markFirstIn();
            handler.sendEmptyMessage(MSG_FIRST_IN);
            return;
        }
        // The token is read at call time, at the end of the network chain, not when the splash
        // starts.
        String token = TokenManager.INSTANCE.getToken();
        //是否有token
        if (token.isEmpty()) {
            handler.sendEmptyMessage(MSG_TOKEN_EMPTY);
        } else {
            handler.sendEmptyMessage(MSG_LOGGED_IN);
        }
    }

    public void requestWechatSecret() {
        model.fetchWechatSecret()
                .doOnSubscribe(this)
                .subscribe(new BaseObserver<RespDTO<WechatSecretData>>() {
                    @Override
                    public void onNext(RespDTO<WechatSecretData> result) {
                        wechatSecretEvent.postValue(result.data.getBusData());
                        // checkToken runs only after the wechat secret has been posted, so the
                        // jump decision follows the config chain. requestAdConfig and
                        // requestAdConfig2 both lead here, so running both calls checkToken twice.
                        checkToken();
                    }
                });
    }

    public void requestAdConfig() {
        model.fetchAdConfig()
                .doOnSubscribe(this)
                .subscribe(new BaseObserver<RespDTO<AdConfigData>>() {
                    @Override
                    public void onNext(RespDTO<AdConfigData> result) {
                        adConfigEvent.postValue(result.data.getBusData());
                        requestWechatSecret();
                    }
                });
    }

    public void requestAdConfig2() {
        model.fetchAdConfig2()
                .doOnSubscribe(this)
                .subscribe(new BaseObserver<RespDTO<AdConfig2Data>>() {
                    @Override
                    public void onNext(RespDTO<AdConfig2Data> result) {
                        adConfig2Event.postValue(result.data.getBusData());
                        requestWechatSecret();
                    }
                });
    }

    public void requestQQConfig() {
        // The app id from ConfigManager is wrapped in QQReq and becomes part of the signed body.
        model.fetchQQConfig(new QQReq(ConfigManager.INSTANCE.getAppId()))
                .doOnSubscribe(this)
                .subscribe(new BaseObserver<RespDTO<QQConfigData>>() {
                    @Override
                    public void onNext(RespDTO<QQConfigData> result) {
                        qqConfigEvent.postValue(result.data.getBusData());
                    }
                });
    }

    public void requestOtherConfig() {
        model.fetchOtherConfig()
                .doOnSubscribe(this)
                .subscribe(new BaseObserver<RespDTO<OtherConfigData>>() {
                    @Override
                    public void onNext(RespDTO<OtherConfigData> result) {
                        otherConfigEvent.postValue(result.data.getBusData());
                    }
                });
    }

    public void requestNavigation() {
        model.fetchNavigation()
                .doOnSubscribe(this)
                .subscribe(new BaseObserver<RespDTO<BusDataDTO<NavigationData>>>() {
                    @Override
                    public void onNext(@NotNull RespDTO<BusDataDTO<NavigationData>> result) {
                        // The navigation view is serialized back to a JSON string with GsonUtil
                        // and stored in ConfigManager before the follow-up requests start, so
                        // anything they trigger can read it.
                        ConfigManager.INSTANCE.setConfig_navigation(GsonUtil.GsonString(result.data.busData.getView()));
                        // These are three independent requests; only requestAdConfig2 continues
                        // the chain to the wechat secret and the jump decision.
                        requestAdConfig2();
                        requestQQConfig();
                        requestOtherConfig();
                    }
                });
    }

    public void login(DeviceIdDada deviceIdDada) {
        model.login(deviceIdDada)
                .doOnSubscribe(this)
                .subscribe(new BaseObserver<RespDTO<BusDataDTO<LoginData>>>() {
                    @Override
                    public void onNext(@NotNull RespDTO<BusDataDTO<LoginData>> result) {
                        // Only the inner busData reaches observers; the response wrapper is
                        // dropped.
                        loginEvent.postValue(result.data.busData);
                    }
                });
    }
}
