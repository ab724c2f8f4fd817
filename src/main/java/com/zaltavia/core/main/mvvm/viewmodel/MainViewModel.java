package com.zaltavia.core.main.mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.zaltavia.core.main.mvvm.repository.MainRepository;
import com.zaltavia.frame.api.bean.NewUserPackageData;
import com.zaltavia.frame.api.bean.UpdateVersionData;
import com.zaltavia.frame.api.dto.RespDTO;
import com.zaltavia.frame.common.event.SingleLiveEvent;
import com.zaltavia.frame.common.mvvm.BaseObserver;
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel;

/**
 * Runs the update-version and new-user-package requests of MainRepository and posts each result's
 * BusData to its own single-shot event. The events are assigned by their getters, and the two
 * requests are independent of each other.
 */
public class MainViewModel extends BaseViewModel<MainRepository> {

    private SingleLiveEvent<Integer> countEvent;

    private SingleLiveEvent<UpdateVersionData.BusData> updateVersionEvent;

    private SingleLiveEvent<NewUserPackageData.BusData> newUserPackageEvent;

    @NonNull
    public SingleLiveEvent<Integer> getCountEvent() {
        // The result is written back to the field, and that field is what the request callbacks
        // post to.
        return countEvent = getOrCreateEvent(countEvent);
    }

    @NonNull
    public SingleLiveEvent<UpdateVersionData.BusData> getUpdateVersionEvent() {
        return updateVersionEvent = getOrCreateEvent(updateVersionEvent);
    }

    @NonNull
    public SingleLiveEvent<NewUserPackageData.BusData> getNewUserPackageEvent() {
        return newUserPackageEvent = getOrCreateEvent(newUserPackageEvent);
    }

    public MainViewModel(@NonNull Application application, MainRepository repository) {
        super(application, repository);
    }

    public void requestUpdateVersion() {
        // doOnSubscribe receives the view model as the consumer of the Disposable, so the
        // subscription is handed to it when the request starts.
        model.fetchUpdateVersion()
                .doOnSubscribe(this)
                .subscribe(new BaseObserver<RespDTO<UpdateVersionData>>() {
                    @Override
                    public void onNext(RespDTO<UpdateVersionData> result) {
                        // This callback uses the field directly, so getUpdateVersionEvent must
                        // have run before a result arrives.
                        updateVersionEvent.postValue(result.data.getBusData());
                    }
                });
    }

    public void requestNewUserPackage() {
        model.fetchNewUserPackageConfig()
                .doOnSubscribe(this)
                .subscribe(new BaseObserver<RespDTO<NewUserPackageData>>() {
                    @Override
                    public void onNext(RespDTO<NewUserPackageData> result) {
                        // The same rule holds here: getNewUserPackageEvent must have run before
                        // the response comes back.
                        newUserPackageEvent.postValue(result.data.getBusData());
                    }
                });
    }
}
