package com.zaltavia.module_joke.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zaltavia.module_joke.BR;
import com.zaltavia.module_joke.mvvm.viewmodel.HomeViewModel;

/** Binding of layout joke_header_home (tag "layout/joke_header_home_0"), variable viewModel. */
public class JokeHeaderHomeBinding extends ViewDataBinding {
    @Nullable
    private HomeViewModel mViewModel;

    public JokeHeaderHomeBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable HomeViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Nullable
    public HomeViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == BR.viewModel) {
            setViewModel((HomeViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
