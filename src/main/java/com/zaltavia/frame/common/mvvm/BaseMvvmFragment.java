/*
 * Wires a data-binding layout to a lifecycle-aware view model and turns the view model's UI events
 * into fragment actions. createView inflates the binding into the given root, creates the view
 * model, puts it into the binding variable and adds it as a lifecycle observer. Only then does it
 * subscribe to the events, since every subscription reads the view model. The observers pass
 * loading, overlay, dialog, refresh, empty-state, navigation, finish, back and click events to the
 * base fragment's helpers. Subclasses supply the factory, the view model class, the binding
 * variable id and initData.
 */
package com.zaltavia.frame.common.mvvm;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel;
import com.zaltavia.utils.LogUtils;

import java.util.Map;

/**
 * V is the binding generated for the layout from getLayoutId, and VM is the view model it shows;
 * both fields stay null until createView runs.
 */
public abstract class BaseMvvmFragment<V extends ViewDataBinding, VM extends BaseViewModel> extends BaseFragment {

    protected V binding;
    protected VM viewModel;
    /**
     * Kept from getBindingVariable so the view model goes into the binding slot the layout
     * declares.
     */
    private int variableId;

    @Override
    public void createView(ViewGroup root) {
        // attachToRoot is true, so the inflated layout is added to root here instead of being
        // returned for the caller to add.
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), getLayoutId(), root, true);
        // Must come before observeViewModel, which dereferences viewModel for every subscription.
        bindViewModel();
        observeViewModel();
    }

    /** initData runs once the fragment's view exists (pages reach their views there through kotlinx.android.synthetic). */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Called ahead of super.onViewCreated, so initData's work is already done when the base
        // class handles the created view.
        initData();
        super.onViewCreated(view, savedInstanceState);
    }

    private void bindViewModel() {
        viewModel = createViewModel();
        variableId = getBindingVariable();
        // When binding is null, the view model is still created and attached to the lifecycle but
        // is not exposed to the layout.
        if (binding != null) {
            binding.setVariable(variableId, viewModel);
        }
        // addObserver takes the view model as a LifecycleObserver, so it receives this fragment's
        // lifecycle callbacks.
        getLifecycle().addObserver(viewModel);
    }

    /**
     * 创建viewModel
     */
    public VM createViewModel() {
        // Scoped to this fragment: the provider returns the instance already stored for this class
        // if there is one, and otherwise builds one with the subclass's factory.
        return new ViewModelProvider(this, getViewModelFactory()).get(getViewModelClass());
    }

    /**
     * 注册UI事件
     */
    protected void observeViewModel() {
        // Each observer has this fragment as lifecycle owner, so events arrive only while it is at
        // least started and the subscriptions end when it is destroyed. The raw Observer receives
        // Object, hence the cast to each event's payload type.
        viewModel.getUiChangeLiveData().getLoadingEvent().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                onLoadingChanged((Boolean) o);
            }

            public void onLoadingChanged(@Nullable Boolean showLoading) {
                setLoadingVisible(showLoading);
            }
        });

        // The transparent loading overlay is driven separately from the plain loading state above.
        viewModel.getUiChangeLiveData().getShowTransLoadingViewEvent().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                onTransLoadingChanged((Boolean) o);
            }

            public void onTransLoadingChanged(@Nullable Boolean showLoading) {
                LogUtils.v("MYTAG", "view postShowTransLoadingViewEvent start...");
                showTransLoadingView(showLoading);
            }
        });

        viewModel.getUiChangeLiveData().getShowDialogViewEvent().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                onDialogChanged((Boolean) o);
            }

            public void onDialogChanged(@Nullable Boolean showLoading) {
                LogUtils.v("MYTAG", "view postShowDialogViewEvent start...");
                // A payload of true shows the dialog and false dismisses it.
                if (showLoading) {
                    showDialog();
                } else {
                    dismissDialog();
                }
            }
        });

        // The payload switches whether refreshing is allowed, not whether a refresh is running.
        viewModel.getUiChangeLiveData().getRefreshEnabledEvent().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                onRefreshingChanged((Boolean) o);
            }

            public void onRefreshingChanged(@Nullable Boolean showLoading) {
                setRefreshEnabled(showLoading);
            }
        });

        viewModel.getUiChangeLiveData().getEmptyEvent().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                onEmptyChanged((Boolean) o);
            }

            public void onEmptyChanged(@Nullable Boolean showLoading) {
                setEmptyVisible(showLoading);
            }
        });

        viewModel.getUiChangeLiveData().getStartActivityEvent().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                onNavigateChanged((Map<String, Object>) o);
            }

            public void onNavigateChanged(@Nullable Map<String, Object> params) {
                // The view model posts a map that holds the target activity class and an optional
                // Bundle under the two ExtraKeys entries.
                Class<?> clz = (Class<?>) params.get(BaseViewModel.ExtraKeys.KEY_CLASS);
                Bundle bundle = (Bundle) params.get(BaseViewModel.ExtraKeys.KEY_BUNDLE);
                openActivity(clz, bundle);
            }
        });

        viewModel.getUiChangeLiveData().getFinishEvent().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                onFinishChanged((Void) o);
            }

            public void onFinishChanged(@Nullable Void unused) {
                // The null check drops the event when no activity is held; the back event below is
                // guarded the same way.
                if (activity != null) {
                    activity.finish();
                }
            }
        });

        viewModel.getUiChangeLiveData().getOnBackPressedEvent().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                onBackChanged((Void) o);
            }

            public void onBackChanged(@Nullable Void unused) {
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });

        viewModel.getUiChangeLiveData().getViewClickEvent().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                onViewChanged((View) o);
            }

            // Clicks raised through the view model are handed to onClick with the clicked view.
            public void onViewChanged(View view) {
                onClick(view);
            }
        });
    }

    /**
     * activity跳转
     */
    public void openActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(activity, clz);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy2() {
        // The view model's onCleared is called directly when the base fragment's onDestroy2 hook
        // runs.
        viewModel.onCleared();
    }

    /**
     * 使用{@link ViewModelProvider}实例化viewModel
     */
    public abstract ViewModelProvider.Factory getViewModelFactory();

    /**
     * ViewModel class
     */
    public abstract Class<VM> getViewModelClass();

    /**
     * 初始化数据方法
     */
    public abstract void initData();

    /**
     * databing layout的viewModel xml id
     * {@link BR}   viewModel字符串常量
     */
    public abstract int getBindingVariable();

}
