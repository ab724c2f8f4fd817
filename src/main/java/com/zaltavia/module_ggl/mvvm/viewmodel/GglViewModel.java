/*
 * Requests game play data and game completion results through GglRepository and posts each
 * response's BusData to a SingleLiveEvent that the UI observes. The events are only created by
 * their getters, so a screen must call getGameValueEvent or getGameOverEvent before the matching
 * request's response comes back.
 */
package com.zaltavia.module_ggl.mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.zaltavia.frame.api.dto.RespDTO;
import com.zaltavia.frame.common.event.SingleLiveEvent;
import com.zaltavia.frame.common.mvvm.BaseObserver;
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel;
import com.zaltavia.module_ggl.data.GameOverResult;
import com.zaltavia.module_ggl.data.GameValueResult;
import com.zaltavia.module_ggl.mvvm.repository.GglRepository;
import com.zaltavia.module_ggl.req.GameOverReq;

public class GglViewModel extends BaseViewModel<GglRepository> {
    public static String TAG4 = "GglViewModel";


    /**
     * Assigned only inside getGameValueEvent, so it stays null until that getter has run once.
     */
    private SingleLiveEvent<GameValueResult.BusData> gameValueEvent;

    private SingleLiveEvent<GameOverResult.BusData> gameOverEvent;

    public GglViewModel(@NonNull Application application, GglRepository repository) {
        super(application, repository);
    }


    /**
     * 获取刮刮乐游戏玩法
     */
    public void requestGameValue() {
        model.getGameValue()
                .doOnSubscribe(this)
                .subscribe(new BaseObserver(){

                    @Override
                    public void onNext(Object o) {
                        // The untyped BaseObserver delivers Object, so the value is cast to
                        // RespDTO and unpacked in the typed helper below.
                        onGameValueResult((RespDTO) o);
                    }

                    public void onGameValueResult(RespDTO<GameValueResult> resp) {
                        // Expects resp.data to be present; only its BusData part reaches
                        // observers.
                        gameValueEvent.postValue(resp.data.getBusData());
                    }
                });


    }


    /**
     * 刮刮乐游戏通关
     */
    public void requestGameOver(int rid) {
        // The round id rid is wrapped in a GameOverReq as the request body.
        model.getGameOver(new GameOverReq(rid))
                .doOnSubscribe(this)
                .subscribe(new BaseObserver(){
                    @Override
                    public void onNext(Object o) {
                        onGameOverResult((RespDTO) o);
                    }

                    public void onGameOverResult(RespDTO<GameOverResult> resp) {
                        gameOverEvent.postValue(resp.data.getBusData());
                    }
                });


    }





    public SingleLiveEvent<GameValueResult.BusData> getGameValueEvent() {
        // Writes the result back into the field so later posts from requestGameValue reach the
        // same instance the caller observes.
        return gameValueEvent =getOrCreateEvent(gameValueEvent);
    }


    public SingleLiveEvent<GameOverResult.BusData> getGameOverEvent() {
        return gameOverEvent =getOrCreateEvent(gameOverEvent);
    }

}
