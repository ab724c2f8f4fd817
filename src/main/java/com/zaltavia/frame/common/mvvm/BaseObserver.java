/*
 * Reports the outcome of an RxJava request to a view model as UI state, and leaves onNext to
 * subclasses. The constructor picks the mode: no view model (errors are only toasted), first load
 * (isloading set), or showDialog. onError converts the failure through ExceptionHandler. It then
 * chooses an empty page, a refresh state or a toast from the mode, the view model's lazyLoad flag
 * and, for paged view models, the page index. With a view model present, onError and onComplete
 * both end by clearing its load-more and loading flags.
 */
package com.zaltavia.frame.common.mvvm;

import com.zaltavia.frame.api.http.ExceptionHandler;
import com.zaltavia.frame.api.http.ResponseThrowable;
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel;
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel;
import com.zaltavia.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<T> {
    /**
     * Null only when the no-arg constructor is used; then onError just shows a toast and
     * onComplete does nothing.
     */
    private BaseViewModel viewModel;
    private boolean isloading;
    private boolean showDialog;

    public BaseObserver() {

    }

    //0加载   请求接口显示loading
    public BaseObserver(BaseViewModel viewModel) {
        this.viewModel = viewModel;
        isloading = true;
    }

    //1 刷新 请求接口显示loading
    public BaseObserver(BaseViewModel viewModel, boolean showDialog) {
        this.showDialog = showDialog;
        this.viewModel = viewModel;

    }

    @Override
    public void onSubscribe(Disposable d) {
        if (showDialog) {
            viewModel.setLoadMoreEnabled(true);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        ResponseThrowable responseThrowable = ExceptionHandler.handleException(throwable);

        if (viewModel != null) {
            if (showDialog) {
                ToastUtil.showToast(responseThrowable.message);
            } else {
                // This branch runs only while the first load is still pending in first-load mode,
                // because onComplete clears lazyLoad. Timeout, network and HTTP codes switch on
                // the refresh state, and any other code shows the empty page.
                if (viewModel.lazyLoad && isloading) {
                    if (responseThrowable.code == ExceptionHandler.TIMEOUT_ERROR ||
                            responseThrowable.code == ExceptionHandler.NETWORK_ERROR ||
                            responseThrowable.code == ExceptionHandler.HTTP_ERROR) {

                        viewModel.setRefreshing(true);
                    } else {
                        //首次加载 显示缺省页
                        viewModel.setEmptyVisible(true);
                    }
                } else {
                    //刷新
                    if (viewModel instanceof BaseRefreshViewModel) {
                        BaseRefreshViewModel baseRefreshViewModel = (BaseRefreshViewModel) viewModel;
                        if (baseRefreshViewModel.pageIndex == 1) {
                            baseRefreshViewModel.triggerRefresh();
                            ToastUtil.showToast(responseThrowable.message);
                        } else {
                            baseRefreshViewModel.triggerHideEmpty();
                        }
                    } else {
                        ToastUtil.showToast(responseThrowable.message);
                    }
                }

            }

            viewModel.setLoadMoreEnabled(false);
            viewModel.setLoadingVisible(false);
        } else {
            ToastUtil.showToast(responseThrowable.message);
        }

    }

    @Override
    public void onComplete() {
        if (viewModel != null) {
            viewModel.setLoadMoreEnabled(false);
            viewModel.setLoadingVisible(false);
            // Clearing lazyLoad makes later errors on this view model skip the first-load branch
            // in onError.
            viewModel.lazyLoad = false;

            if (viewModel instanceof BaseRefreshViewModel) {
                BaseRefreshViewModel baseRefreshViewModel = (BaseRefreshViewModel) viewModel;
                if (baseRefreshViewModel.pageIndex == 1) {
                    baseRefreshViewModel.triggerRefresh();
                }
            }
        }
    }

}
