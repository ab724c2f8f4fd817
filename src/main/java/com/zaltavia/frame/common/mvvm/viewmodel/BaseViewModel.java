/*
 * Gives every view model a model, a lazily built set of one-shot UI events, and helpers that post
 * to them. The set* helpers check that uiChangeLiveData exists and silently drop the request
 * otherwise. startActivity, finish, onBackClick, onReloadClick, postViewEvent and viewClickCommand
 * use it directly, so the view must call getUiChangeLiveData before those run. Subscriptions flow
 * from accept to addDisposable to the model, and onCleared tells the model to dispose them. The
 * lifecycle hooks are empty defaults for subclasses.
 */
package com.zaltavia.frame.common.mvvm.viewmodel;

import android.app.Application;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.zaltavia.frame.common.callback.CallbackHolder;
import com.zaltavia.frame.common.callback.ValueCallback2;
import com.zaltavia.frame.common.event.SingleLiveEvent;
import com.zaltavia.frame.common.mvvm.model.BaseModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * Base view model that owns the model, passes subscriptions on to it, and posts UI requests
 * through UIChangeLiveData. accept hands each Disposable to addDisposable, so this object can be given
 * wherever a Consumer<Disposable> is expected.
 */
public class BaseViewModel<M extends BaseModel> extends AndroidViewModel implements IBaseViewModel, Consumer<Disposable> {
    protected static String TAG = BaseViewModel.class.getSimpleName();

    public boolean lazyLoad = true;

    /**
     * May be null; addDisposable and onCleared both check for that before using it.
     */
    protected M model;

    /**
     * The callback reads uiChangeLiveData when invoked, not when this field is built, so it works
     * as long as the event holder exists by the time a click arrives.
     */
    public CallbackHolder viewClickCommand = new CallbackHolder(new ValueCallback2<View>() {
        @Override
        public void accept(View view) {
            uiChangeLiveData.getViewClickEvent().postValue(view);
        }
    });

    @Override
    public void accept(Disposable disposable) throws Exception {
        addDisposable(disposable);
    }

    /**
     * Created only by getUiChangeLiveData and null until then.
     */
    protected BaseViewModel<M>.UIChangeLiveData uiChangeLiveData;

    public BaseViewModel(@NonNull Application application, M model) {
        super(application);
        this.model = model;
    }

    public UIChangeLiveData getUiChangeLiveData() {
        if (uiChangeLiveData == null) {
            uiChangeLiveData = new UIChangeLiveData();
        }
        return uiChangeLiveData;
    }

    /**
     * Returns the given event or a new one; callers store the result back into their field, and
     * that keeps one instance per event across calls, without which each getter call would return
     * a fresh event no observer is registered on.
     */
    protected SingleLiveEvent getOrCreateEvent(SingleLiveEvent singleLiveEvent) {
        return singleLiveEvent == null ? new SingleLiveEvent() : singleLiveEvent;
    }


    /**
     * Posts the flag only if the holder already exists, otherwise the call is dropped; the same
     * rule holds for the setters below.
     */
    public void setLoadingVisible(boolean isVisible) {
        if (uiChangeLiveData != null)
            uiChangeLiveData.getLoadingEvent().postValue(isVisible);
    }

    public void setEmptyVisible(boolean isVisible) {
        if (uiChangeLiveData != null)
            uiChangeLiveData.getEmptyEvent().postValue(isVisible);
    }


    public void setRefreshEnabled(boolean isRefreshEnabled) {
        if (uiChangeLiveData != null)
            uiChangeLiveData.getRefreshEnabledEvent().postValue(isRefreshEnabled);
    }


    public void setLoadMoreEnabled(boolean isLoadMoreEnabled) {
        if (uiChangeLiveData != null)
            uiChangeLiveData.getLoadMoreEnabledEvent().postValue(isLoadMoreEnabled);
    }


    public void setRefreshing(boolean isVisible) {
        if (uiChangeLiveData != null)
            uiChangeLiveData.getRefreshingEvent().postValue(isVisible);
    }


    /**
     * Packs the target class under ExtraKeys.KEY_CLASS and adds the bundle under KEY_BUNDLE only
     * when it is non-null, so observers must treat a missing KEY_BUNDLE as no extras.
     */
    public void startActivity(Class<?> clz, Bundle bundle) {
        Map<String, Object> param = new HashMap<>();
        param.put(ExtraKeys.KEY_CLASS, clz);
        if (bundle != null) {
            param.put(ExtraKeys.KEY_BUNDLE, bundle);
        }
        uiChangeLiveData.getStartActivityEvent().postValue(param);

    }

    /**
     * finish and onBackClick fire the same finishEvent; the view passed to onBackClick is not
     * used.
     */
    public void finish() {
        uiChangeLiveData.getFinishEvent().sendNull();
    }

    public void onBackClick(View view) {
        uiChangeLiveData.getFinishEvent().sendNull();
    }

    public void onReloadClick() {
        uiChangeLiveData.getReloadEvent().sendNull();
    }

    public void postViewEvent(View view) {
        uiChangeLiveData.getViewClickEvent().postValue(view);
    }

    /**
     * Declared to throw so accept can delegate to it directly; when model is null the disposable
     * is neither stored nor disposed here.
     */
    public void addDisposable(Disposable disposable) throws Exception {
        if (model != null) {
            model.addDisposable(disposable);
        }
    }

    /**
     * Runs when the AndroidViewModel is cleared; model.dispose then disposes every subscription
     * added through addDisposable, while the model itself stays able to take new ones.
     */
    @Override
    public void onCleared() {
        super.onCleared();
        if (this.model != null) {
            this.model.dispose();
        }
    }


    /**
     * No-op defaults for the IBaseViewModel lifecycle callbacks; subclasses override only those
     * they need.
     */
    @Override
    public void onAny(LifecycleOwner owner, Lifecycle.Event event) {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Holder of one-shot UI events, each made on first access through getOrCreateEvent and kept in
     * its field; Boolean events carry on/off state, Void events are plain signals, and
     * startActivityEvent carries the map built by startActivity.
     */
    public final class UIChangeLiveData extends SingleLiveEvent {


        private SingleLiveEvent<Boolean> loadingEvent;
        private SingleLiveEvent<Boolean> refreshEnabledEvent;
        private SingleLiveEvent<Boolean> loadMoreEnabledEvent;
        private SingleLiveEvent<Boolean> emptyEvent;
        private SingleLiveEvent<Boolean> refreshingEvent;
        private SingleLiveEvent<Map<String, Object>> startActivityEvent;
        private SingleLiveEvent<Void> finishEvent;
        private SingleLiveEvent<Void> reloadEvent;
        private SingleLiveEvent<View> viewClickEvent;
        private SingleLiveEvent<Boolean> showTransLoadingViewEvent;
        private SingleLiveEvent<Boolean> showDialogViewEvent;
        private SingleLiveEvent<Void> onBackPressedEvent;


        public SingleLiveEvent<Boolean> getLoadingEvent() {
            loadingEvent = getOrCreateEvent(loadingEvent);
            return loadingEvent;
        }

        public SingleLiveEvent<Boolean> getRefreshEnabledEvent() {
            refreshEnabledEvent = getOrCreateEvent(refreshEnabledEvent);
            return refreshEnabledEvent;
        }

        public SingleLiveEvent<Boolean> getLoadMoreEnabledEvent() {
            loadMoreEnabledEvent = getOrCreateEvent(loadMoreEnabledEvent);
            return loadMoreEnabledEvent;
        }

        public SingleLiveEvent<Boolean> getEmptyEvent() {
            emptyEvent = getOrCreateEvent(emptyEvent);
            return emptyEvent;
        }

        public SingleLiveEvent<Boolean> getRefreshingEvent() {
            refreshingEvent = getOrCreateEvent(refreshingEvent);
            return refreshingEvent;
        }


        public SingleLiveEvent<Map<String, Object>> getStartActivityEvent() {
            startActivityEvent = getOrCreateEvent(startActivityEvent);
            return startActivityEvent;
        }

        public SingleLiveEvent<Void> getFinishEvent() {
            finishEvent = getOrCreateEvent(finishEvent);
            return finishEvent;
        }

        public SingleLiveEvent<Void> getReloadEvent() {
            reloadEvent = getOrCreateEvent(reloadEvent);
            return reloadEvent;
        }

        public SingleLiveEvent<View> getViewClickEvent() {
            viewClickEvent = getOrCreateEvent(viewClickEvent);
            return viewClickEvent;
        }

        public SingleLiveEvent<Boolean> getShowTransLoadingViewEvent() {
            showTransLoadingViewEvent = getOrCreateEvent(showTransLoadingViewEvent);
            return showTransLoadingViewEvent;
        }

        public SingleLiveEvent<Boolean> getShowDialogViewEvent() {
            showDialogViewEvent = getOrCreateEvent(showDialogViewEvent);
            return showDialogViewEvent;
        }

        public SingleLiveEvent<Void> getOnBackPressedEvent() {
            onBackPressedEvent = getOrCreateEvent(onBackPressedEvent);
            return onBackPressedEvent;
        }

    }

    /**
     * Map keys used by startActivity: KEY_CLASS maps to a Class and KEY_BUNDLE to a Bundle.
     */
    public static final class ExtraKeys {
        public static String KEY_CLASS = "CLASS";
        public static String KEY_CANONICAL_NAME = "CANONICAL_NAME";
        public static String KEY_BUNDLE = "BUNDLE";
    }
}
