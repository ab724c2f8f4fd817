/*
 * Builds signed requests for the update-version and new-user-package endpoints of the shared
 * CommonService. It returns them as Observables with the common scheduler and exception
 * transformers applied. Both requests build their body from RetrofitManager.getParams(null).
 */
package com.zaltavia.core.main.mvvm.repository;

import android.app.Application;

import com.zaltavia.core.main.api.MainApi;
import com.zaltavia.frame.api.CommonService;
import com.zaltavia.frame.api.RetrofitManager;
import com.zaltavia.frame.api.bean.NewUserPackageData;
import com.zaltavia.frame.api.bean.UpdateVersionData;
import com.zaltavia.frame.api.dto.RespDTO;
import com.zaltavia.frame.api.http.RxAdapter;
import com.zaltavia.frame.common.mvvm.model.BaseModel;
import com.zaltavia.utils.coder.MD5Coder;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MainRepository extends BaseModel {
    protected MainApi api;

    public MainRepository(Application application) {
        super(application);
        api = RetrofitManager.getInstance().create(MainApi.class);
    }

    public Observable<RespDTO<UpdateVersionData>> fetchUpdateVersion() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody requestParams = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        // The sign is the MD5 of the body string followed by its length in decimal: a 10-character
        // body is hashed as that body plus "10". Body and sign must come from the same string.
        String sign = MD5Coder.encode(params + params.length());
        // A CommonService proxy is created on each call; the scheduler transformer is applied
        // first, then the exception transformer.
        return RetrofitManager.getInstance().create(CommonService.class).updateVersion(sign, requestParams)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    public Observable<RespDTO<NewUserPackageData>> fetchNewUserPackageConfig() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody requestParams = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String sign = MD5Coder.encode(params + params.length());
        return RetrofitManager.getInstance().create(CommonService.class).getNewUserPackageConfig(sign, requestParams)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }
}
