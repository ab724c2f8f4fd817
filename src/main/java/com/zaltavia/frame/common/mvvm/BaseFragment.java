package com.zaltavia.frame.common.mvvm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zaltavia.view.dialog.LoadingDialog;

/**
 * Base of the app's fragments: the layout is inflated into a root container (createView), the
 * set-up hooks run once the view exists, and visibility changes reach onVisibleChanged, with
 * onFirstVisible / onLazyLoad / loadData on the first time each of its views is shown (a pager page
 * that comes back gets a new view and loads again).
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected Activity activity;
    private boolean firstVisible = true;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(activity);
        createView(root);
        return root;
    }

    public void createView(ViewGroup root) {
        LayoutInflater.from(activity).inflate(getLayoutId(), root, true);
        initData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRefreshView(view);
        initView();
        initViews();
        initListener();
        initListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onVisibleChanged(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            onVisibleChanged(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        firstVisible = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisibleChanged(!hidden);
    }

    public void onVisibleChanged(Boolean visible) {
        onVisibilityChanged(visible);
    }

    public void onVisibilityChanged(Boolean visible) {
        if (Boolean.TRUE.equals(visible)) {
            if (firstVisible) {
                firstVisible = false;
                onFirstVisible();
                loadData();
            }
            onLazyLoad();
        } else {
            onLazyUnload();
        }
    }

    public void onFirstVisible() {
    }

    public void onLazyLoad() {
    }

    public void onLazyUnload() {
    }

    public void loadData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onDestroy2();
    }

    protected void onDestroy2() {
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public void initViews() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    public void initListeners() {
    }

    public void initRefreshView(View view) {
    }

    public boolean isRefreshEnabled() {
        return false;
    }

    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public void onClick(View v) {
    }

    public void hideKeyboard() {
        View view = getView();
        if (view != null && activity != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showLoading() {
        LoadingDialog.show(activity);
    }

    public void setLoadingVisible(Boolean visible) {
        if (Boolean.TRUE.equals(visible)) {
            showLoading();
        } else if (LoadingDialog.INSTANCE.getDialog() != null) {
            LoadingDialog.cancel();
        }
    }

    public void showTransLoadingView(Boolean visible) {
        setLoadingVisible(visible);
    }

    public void showDialog() {
        showLoading();
    }

    public void dismissDialog() {
        setLoadingVisible(false);
    }

    public void setRefreshEnabled(Boolean enabled) {
    }

    public void setEmptyVisible(Boolean visible) {
    }
}
