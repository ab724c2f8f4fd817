/*
 * Wraps the two scratch-card endpoints as Rx observables for the view model. Each call builds a
 * JSON body from common request params, signs it, and applies shared scheduler and exception
 * transformers.
 */
package com.zaltavia.module_ggl.mvvm.repository;

import android.app.Application;

import com.zaltavia.frame.api.RetrofitManager;
import com.zaltavia.frame.api.dto.RespDTO;
import com.zaltavia.frame.api.http.RxAdapter;
import com.zaltavia.frame.common.mvvm.model.BaseModel;
import com.zaltavia.module_ggl.api.ScratchCardApi;
import com.zaltavia.module_ggl.data.GameOverResult;
import com.zaltavia.module_ggl.data.GameValueResult;
import com.zaltavia.module_ggl.req.GameOverReq;
import com.zaltavia.utils.coder.MD5Coder;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GglRepository extends BaseModel {
    /**
     * One API proxy is created per repository instance and used by both calls.
     */
    private ScratchCardApi api = RetrofitManager.getInstance().create(ScratchCardApi.class);

    public GglRepository(Application application) {
        super(application);
    }

    public Observable<RespDTO<GameValueResult>> getGameValue() {
        // The game value needs no request object, so null is passed to build the common params.
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        // The signature is the MD5 of the params followed by their length; for example, params {}
        // would be signed as {}2.
        String sign = MD5Coder.encode(params + params.length());
        // Scheduling is composed first and exception mapping second, on the resulting stream.
        return api.fetchScratchCardView(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    public Observable<RespDTO<GameOverResult>> getGameOver(GameOverReq gameOverReq) {
        // The game-over request object is merged into the signed params, so the body and the
        // signature cover it.
        String params = RetrofitManager.getInstance().getParams(gameOverReq);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String sign = MD5Coder.encode(params + params.length());
        return api.playScratchCard(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }
}
