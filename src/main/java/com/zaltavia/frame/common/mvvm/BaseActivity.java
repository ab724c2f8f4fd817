package com.zaltavia.frame.common.mvvm;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zaltavia.frame.common.mvvm.view.BaseView;
import com.zaltavia.view.dialog.LoadingDialog;

/**
 * Base of the app's screens: injects routed extras, sets the layout, then runs the set-up hooks
 * a subclass overrides (each screen names them its own way: initView, initViews, doInit ...).
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    protected final String simpleClassName = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFullscreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // routed extras and providers first: a refresh screen's adapter (createAdapter) may come from one
        ARouter.getInstance().inject(this);
        setContentLayout();
        String title = getPageTitle() != null ? getPageTitle() : getTitleText() != null ? getTitleText() : getToolbarTitle();
        if (title != null) {
            setTitle(title);
        }
        initStatusBar();
        setupStatusBar();
        initView();
        initViews();
        doInit();
        setupViews();
        initFragments();
        initFragment();
        initTransaction();
        addContentFragment();
        onViewsReady();
        initData();
        initListener();
        setListeners();
        bindListeners();
    }

    protected void setContentLayout() {
        setContentView(getLayoutId());
    }

    /** Runs after the views are set up and before initData: BaseMvvmActivity observes its view model here. */
    protected void onViewsReady() {
    }

    public abstract int getLayoutId();

    public void initView() {
    }

    public void initViews() {
    }

    public void doInit() {
    }

    public void setupViews() {
    }

    public void initFragments() {
    }

    public void initFragment() {
    }

    public void initTransaction() {
    }

    public void addContentFragment() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    public void setListeners() {
    }

    public void bindListeners() {
    }

    public void initStatusBar() {
    }

    public void setupStatusBar() {
    }

    public boolean isTitleBarVisible() {
        return true;
    }

    public String getPageTitle() {
        return null;
    }

    public String getTitleText() {
        return null;
    }

    public String getToolbarTitle() {
        return null;
    }

    public boolean isSwipeBackEnabled() {
        return false;
    }

    public boolean isSwipeEnabled() {
        return false;
    }

    public boolean isFullscreen() {
        return false;
    }

    public boolean isToolbarEnabled() {
        return false;
    }

    public int getMenuResId() {
        return 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getMenuResId() != 0) {
            getMenuInflater().inflate(getMenuResId(), menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void showLoading() {
        LoadingDialog.show(this);
    }

    @Override
    public void hideLoading() {
        if (LoadingDialog.INSTANCE.getDialog() != null) {
            LoadingDialog.cancel();
        }
    }

    @Override
    public void setLoadingVisible(boolean isVisible) {
        if (isVisible) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void setEmptyVisible(boolean isVisible) {
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setRefreshEnabled(boolean isRefreshEnabled) {
    }

    @Override
    public void setLoadMoreEnabled(boolean isLoadMoreEnabled) {
    }
}
