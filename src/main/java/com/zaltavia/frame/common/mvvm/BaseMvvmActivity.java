package com.zaltavia.frame.common.mvvm;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel;

import java.util.Map;

/** A BaseActivity with a data-binding layout and a view model whose UI events it carries out. */
public abstract class BaseMvvmActivity<V extends ViewDataBinding, VM extends BaseViewModel> extends BaseActivity {

    protected V binding;
    protected VM viewModel;

    @Override
    protected void setContentLayout() {
        if (getThemeResId() != 0) {
            setTheme(getThemeResId());
        }
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        viewModel = new ViewModelProvider(this, createViewModelFactory()).get(getViewModelClass());
        getLifecycle().addObserver(viewModel);
    }

    @Override
    protected void onViewsReady() {
        observeViewModel();
        observeBusData();
        showPrivacyIfNeeded();
    }

    public abstract Class<VM> getViewModelClass();

    public ViewModelProvider.Factory createViewModelFactory() {
        return getViewModelFactory();
    }

    public ViewModelProvider.Factory getViewModelFactory() {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication());
    }

    public int getThemeResId() {
        return 0;
    }

    public void observeBusData() {
    }

    public void showPrivacyIfNeeded() {
    }

    public void showLoadingDialog() {
        showLoading();
    }

    public void hideLoadingDialog() {
        hideLoading();
    }

    protected void observeViewModel() {
        BaseViewModel.UIChangeLiveData ui = viewModel.getUiChangeLiveData();
        ui.getLoadingEvent().observe(this, visible -> setLoadingVisible(Boolean.TRUE.equals(visible)));
        ui.getEmptyEvent().observe(this, visible -> setEmptyVisible(Boolean.TRUE.equals(visible)));
        ui.getFinishEvent().observe(this, unused -> finish());
        ui.getStartActivityEvent().observe(this, params -> {
            Map<String, Object> map = (Map<String, Object>) params;
            Intent intent = new Intent(this, (Class<?>) map.get(BaseViewModel.ExtraKeys.KEY_CLASS));
            if (map.containsKey(BaseViewModel.ExtraKeys.KEY_BUNDLE)) {
                intent.putExtras((Bundle) map.get(BaseViewModel.ExtraKeys.KEY_BUNDLE));
            }
            startActivity(intent);
        });
    }
}
