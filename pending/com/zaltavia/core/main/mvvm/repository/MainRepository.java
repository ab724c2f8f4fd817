package com.zaltavia.core.main.mvvm.repository;

import android.app.Application;

import com.zaltavia.core.main.api.MainApi;
import com.zaltavia.frame.api.RetrofitManager;
import com.zaltavia.frame.common.mvvm.model.BaseModel;

public class MainRepository extends BaseModel {
    protected MainApi api;

    public MainRepository(Application application) {
        super(application);
        // Each new repository creates its own MainApi proxy from the RetrofitManager singleton.
        api = RetrofitManager.getInstance().create(MainApi.class);
    }

}
