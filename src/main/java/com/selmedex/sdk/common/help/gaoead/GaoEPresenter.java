package com.selmedex.sdk.common.help.gaoead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.selmedex.sdk.common.bean.InitBean;
import com.selmedex.sdk.common.constant.Constants;
import com.selmedex.sdk.common.help.GaoEContract;
import com.selmedex.sdk.util.OkHttpHelper;
import com.selmedex.sdk.util.SPHelper;
import com.selmedex.sdk.util.StringUtils;
import com.zaltavia.frame.api.http.ServerSetting;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asks the task server for the user's page (POST sdk/init, the device's common parameters signed with
 * the app key by OkHttpHelper). A success keeps the page url and the access token (Constants.URL,
 * Constants.TOKEN) for the web page; the view gets the answer on the main thread, a failure as code -1.
 */
public class GaoEPresenter implements GaoEContract.Presenter {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().addInterceptor(ServerSetting.INTERCEPTOR).build();
    private final Context context;
    private final GaoEContract.View view;
    private final Handler main = new Handler(Looper.getMainLooper());

    public GaoEPresenter(Context context, GaoEContract.View view) {
        this.context = context.getApplicationContext();
        this.view = view;
    }

    /** step: 1 when the page is opened, 2 when the page asks for a new token. */
    @Override
    public void init(String appkey, String uid, String type, int step, String oaid) {
        String body;
        try {
            HashMap<String, Object> params = StringUtils.getCommonMap(context, new HashMap<>());
            params.put("appkey", appkey);
            params.put("uid", uid);
            params.put("type", type);
            params.put("step", String.valueOf(step));
            params.put("oaid", oaid == null ? "" : oaid);
            params.put("t", String.valueOf(System.currentTimeMillis() / 1000));
            body = JSON.toJSONString(OkHttpHelper.getMap(appkey, params));
        } catch (RuntimeException e) {
            answer(failure(String.valueOf(e.getMessage())));
            return;
        }
        boolean debug = (boolean) SPHelper.get(context, "isdebug", false);
        Request request = new Request.Builder().url((debug ? Constants.BASEURL2_DEBUG : Constants.BASEURL2) + "sdk/init")
                .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), body)).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(failure(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InitBean bean;
                try {
                    bean = JSON.parseObject(response.body().string(), InitBean.class);
                } catch (RuntimeException e) {
                    bean = null;
                } catch (IOException e) {
                    bean = failure(String.valueOf(e.getMessage()));
                }
                if (bean == null) {
                    bean = failure("HTTP " + response.code());
                } else if (bean.getCode() == 0 && bean.getData() != null) {
                    SPHelper.put(context, Constants.URL, bean.getData().getUrl());
                    SPHelper.put(context, Constants.TOKEN, bean.getData().getToken());
                }
                answer(bean);
            }
        });
    }

    private static InitBean failure(String msg) {
        InitBean bean = new InitBean();
        bean.setCode(-1);
        bean.setMsg(msg);
        return bean;
    }

    private void answer(InitBean bean) {
        main.post(() -> view.showInit(bean));
    }
}
