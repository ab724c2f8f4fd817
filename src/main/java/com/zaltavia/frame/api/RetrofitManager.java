/*
 * Builds one shared Retrofit instance that service interfaces are created from, and builds the
 * JSON request string those calls carry. getInstance lazily creates the singleton. Its constructor
 * adds the common-header interceptor, then ServerSetting.INTERCEPTOR, then the SSL settings, and
 * only then builds the OkHttp client, so all of them apply to each call. getParams wraps a
 * business object with app, device, channel, time and token fields before serializing it.
 */
package com.zaltavia.frame.api;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.meituan.android.walle.WalleChannelReader;
import com.zaltavia.frame.api.config.API;
import com.zaltavia.frame.api.config.ConfigManager;
import com.zaltavia.frame.api.dto.BaseReq;
import com.zaltavia.frame.api.http.ServerSetting;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.utils.GsonUtil;
import com.zaltavia.frame.api.util.SSLContextUtil;
import com.zaltavia.utils.AppInfoUtils;
import com.zaltavia.utils.DeviceIdUtils;
import com.zaltavia.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import javax.net.ssl.SSLContext;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@SuppressLint("StaticFieldLeak")
public class RetrofitManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * manager.
     */
    public static volatile RetrofitManager retrofitManager;
    public static String JsonMediaType = "application/json";
    public static Context mContext;


    public static void init(Application context) {
        mContext = context;
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * clients.
     */
    public static RetrofitManager getInstance() {
        if (retrofitManager == null) {
            synchronized (RetrofitManager.class) {
                if (retrofitManager == null) {
                    retrofitManager = new RetrofitManager();
                }
            }
        }
        return retrofitManager;
    }

    private Retrofit mRetrofit;

    public Retrofit getmRetrofit() {
        return mRetrofit;
    }

    /**
     * Initialized with the field, before the constructor body runs, so addHeader's null check
     * passes when the constructor calls it.
     */
    private OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();

    private RetrofitManager() {
        // Added first because OkHttp runs application interceptors in the order added, so
        // ServerSetting.INTERCEPTOR sees requests already carrying these headers.
        addHeader();
        okHttpBuilder.addInterceptor(ServerSetting.INTERCEPTOR);
        SSLContext sslContext = SSLContextUtil.getDefaultSLLContext();

        if (sslContext != null) {
            okHttpBuilder.sslSocketFactory(sslContext.getSocketFactory());
        }
        okHttpBuilder.hostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);

        mRetrofit = new Retrofit.Builder()
                .client(okHttpBuilder.build())
                .baseUrl(API.URL_HOST)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public <T> T create(final Class<T> service) {
        return mRetrofit.create(service);
    }

    public CommonService getCommonService() {
        return mRetrofit.create(CommonService.class);
    }

    public void addHeader() {
        if (okHttpBuilder != null) {
            // The lambda runs on each request, so a token changed in TokenManager is picked up
            // without rebuilding the client.
            okHttpBuilder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .addHeader("Content-Type", JsonMediaType)
                    .addHeader("Accept", JsonMediaType)
                    .addHeader("client", "android")
                    .addHeader("appid", ConfigManager.INSTANCE.getAppId())
                    .addHeader("Authorization", TokenManager.INSTANCE.getToken())
                    .build()));
        }
    }


    @SuppressLint("SimpleDateFormat")
    public <TReqBusParams> String getParams(TReqBusParams body) {
        // A new formatter is made on each call, since SimpleDateFormat is not safe to share
        // between threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Objects.requireNonNull throws NullPointerException if the channel read returns null. The
        // timestamp uses the device's default time zone.
        return GsonUtil.GsonString(new BaseReq<TReqBusParams>(
                ConfigManager.INSTANCE.getApp_package_name(), AppInfoUtils.getVersionCode(), DeviceIdUtils.getDeviceId(),
                Build.VERSION.RELEASE, Build.MODEL, Objects.requireNonNull(WalleChannelReader.getChannel(Utils.getAppContext(), "default")),
                format.format(new Date()), TokenManager.INSTANCE.getToken(), body));
    }
}
