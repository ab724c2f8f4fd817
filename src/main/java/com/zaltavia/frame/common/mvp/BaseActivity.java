package com.zaltavia.frame.common.mvp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the presenter-style screens: layout, then views, data and listeners. */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayoutRes());
        initView();
        initData();
        initListeners();
    }

    public abstract int getContentLayoutRes();

    public boolean isToolbarEnabled() {
        return false;
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initListeners() {
    }
}
