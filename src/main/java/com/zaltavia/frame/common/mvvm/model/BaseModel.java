/*
 * Wraps the backend calls of CommonService as Observables and holds the Rx subscriptions made for
 * them. Every request method follows the same steps. RetrofitManager.getParams turns an optional
 * request object into a string, and that string becomes a RequestBody typed with
 * RetrofitManager.JsonMediaType. An MD5 checksum of the string plus its length is sent beside it.
 * Each returned Observable goes through RxAdapter's scheduler transformer and then its exception
 * transformer, and is handed back without being subscribed. Callers subscribe and pass the
 * resulting Disposable to addDisposable, so that dispose, which BaseViewModel calls when it is
 * cleared, can end them all together.
 */
package com.zaltavia.frame.common.mvvm.model;

import android.app.Application;

import com.zaltavia.frame.api.CommonService;
import com.zaltavia.frame.api.RetrofitManager;
import com.zaltavia.frame.api.bean.MistakeAndVideoConfig;
import com.zaltavia.frame.api.bean.NewUserGetPackageData;
import com.zaltavia.frame.api.bean.NewUserPackageData;
import com.zaltavia.frame.api.bean.UpdateVersionData;
import com.zaltavia.frame.api.bean.UserBaseInfoRsp;
import com.zaltavia.frame.api.dto.BindParentCodeReq;
import com.zaltavia.frame.api.dto.QQReq;
import com.zaltavia.frame.api.dto.RespDTO;
import com.zaltavia.frame.api.dto.UploadInviteCodeReq;
import com.zaltavia.frame.api.http.RxAdapter;
import com.zaltavia.utils.bean.AdConfig2Data;
import com.zaltavia.utils.bean.AdConfigData;
import com.zaltavia.utils.bean.OtherConfigData;
import com.zaltavia.utils.bean.QQConfigData;
import com.zaltavia.utils.coder.MD5Coder;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Base for screen models; subclasses get the Application and the shared CommonService, and
 * implementing Releasable lets the view model release this model's subscriptions.
 */
public abstract class BaseModel implements Releasable {

    protected Application application;

    /**
     * Collects subscriptions passed to addDisposable; dispose clears it but keeps the same
     * container.
     */
    private CompositeDisposable disposables;

    /**
     * Taken once from the RetrofitManager singleton at construction, so every request of this
     * model goes through that one service instance.
     */
    protected CommonService commonService;

    public BaseModel(Application application) {
        this.application = application;
        this.disposables = new CompositeDisposable();
        this.commonService = RetrofitManager.getInstance().getCommonService();
    }

    /**
     * Recreates the container if it is null before adding, so adding never fails on a missing
     * container.
     */
    public void addDisposable(Disposable disposable) {
        if (this.disposables == null) {
            this.disposables = new CompositeDisposable();
        }
        this.disposables.add(disposable);
    }

    /**
     * Uses clear rather than dispose on the container: the held subscriptions are disposed but the
     * container stays usable, so this model can still take new disposables afterwards, whereas a
     * disposed CompositeDisposable would dispose anything added to it at once.
     */
    @Override
    public void dispose() {
        if (this.disposables != null) {
            this.disposables.clear();
        }
    }


    /**
     * Pattern shared by all request methods below: getParams(null) builds the parameter string
     * with no request-specific object, and the same string feeds both the body and the checksum,
     * so any change to how it is built changes both.
     */
    public Observable<RespDTO<UpdateVersionData>> fetchUpdateVersion() {
        String data = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), data);
        // The checksum input is the string followed by its decimal length as text; for example, if
        // data were the 2-character string "{}", the hashed input would be "{}2".
        String checkNum = MD5Coder.encode(data+data.length());
        // Nothing is subscribed here; the caller owns the subscription and should hand its
        // Disposable to addDisposable so dispose can end it.
        return commonService.updateVersion(checkNum, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }


    public Observable<RespDTO<NewUserPackageData>> fetchNewUserPackageConfig() {
        String data = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), data);
        String checkNum = MD5Coder.encode(data+data.length());
        return commonService.getNewUserPackageConfig(checkNum, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }


    public Observable<RespDTO<NewUserGetPackageData>> receiveNewUserPackage() {
        String data = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), data);
        String checkNum = MD5Coder.encode(data+data.length());
        return commonService.receiveNewUserPackage(checkNum, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    public Observable<RespDTO<UserBaseInfoRsp>> fetchUserBaseInfo() {
        String data = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), data);
        String checkNum = MD5Coder.encode(data+data.length());
        return commonService.getUserBaseInfo(checkNum, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    /**
     * Sends the same no-argument parameters as the fetch methods, and its response is typed as
     * UserBaseInfoRsp like fetchUserBaseInfo.
     */
    public Observable<RespDTO<UserBaseInfoRsp>> logout() {
        String data = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), data);
        String checkNum = MD5Coder.encode(data+data.length());
        return commonService.logout(checkNum, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }


    public Observable<RespDTO<AdConfigData>> fetchAdConfig() {
        String data = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), data);
        String checkNum = MD5Coder.encode(data+data.length());
        return commonService.getAdConfig(checkNum, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    public Observable<RespDTO<AdConfig2Data>> fetchAdConfig2() {
        String data = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), data);
        String checkNum = MD5Coder.encode(data+data.length());
        return commonService.getAdConfig2(checkNum, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    public Observable<RespDTO<OtherConfigData>> fetchOtherConfig() {
        String data = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), data);
        String checkNum = MD5Coder.encode(data+data.length());
        return commonService.getOtherConfig(checkNum, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    /**
     * First of the methods that pass a request object to getParams, so the request's contents
     * shape both the body and the checksum input.
     */
    public Observable<RespDTO<QQConfigData>> fetchQQConfig(QQReq req) {
        String data = RetrofitManager.getInstance().getParams(req);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), data);
        String checkNum = MD5Coder.encode(data+data.length());
        return commonService.getQQ(checkNum, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    /**
     * Returns a raw RespDTO, so callers get no typed payload; the request object feeds body and
     * checksum as in fetchQQConfig.
     */
    public Observable<RespDTO> uploadInviteCode(UploadInviteCodeReq req) {
        String data = RetrofitManager.getInstance().getParams(req);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), data);
        String checkNum = MD5Coder.encode(data+data.length());
        return commonService.uploadInviteCode(checkNum, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }


    /**
     * Same shape as uploadInviteCode, but with a BindParentCodeReq sent to
     * commonService.bindParent.
     */
    public Observable<RespDTO> bindParentCode(BindParentCodeReq req) {
        String data = RetrofitManager.getInstance().getParams(req);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), data);
        String checkNum = MD5Coder.encode(data+data.length());
        return commonService.bindParent(checkNum, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }




    public Observable<RespDTO<MistakeAndVideoConfig>> fetchMistakeAndVideoConfig() {
        String data = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), data);
        String checkNum = MD5Coder.encode(data+data.length());
        return commonService.getMistakeAndVideoConfig(checkNum, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    /**
     * The three report methods send only the no-argument parameters and return raw RespDTO, each
     * to its own CommonService endpoint under the names as spelled there.
     */
    public Observable<RespDTO> reportAdRequest() {
        String data = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), data);
        String checkNum = MD5Coder.encode(data+data.length());
        return commonService.reprotAdRequest(checkNum, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    public Observable<RespDTO> reportAdComplete() {
        String data = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), data);
        String checkNum = MD5Coder.encode(data+data.length());
        return commonService.reprotAdComplete(checkNum, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    /**
     * Like the other report calls, the result is an unsubscribed Observable that the caller must
     * subscribe to and track.
     */
    public Observable<RespDTO> reportAppOpen() {
        String data = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), data);
        String checkNum = MD5Coder.encode(data+data.length());
        return commonService.reprotAppOpen(checkNum, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }
}
