package com.zaltavia.module_joke;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zaltavia.module_joke.databinding.JokeHeaderHomeBinding;

/** module_joke's data-binding layouts: joke_header_home. */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.joke_header_home && "layout/joke_header_home_0".equals(view.getTag())) {
            return new JokeHeaderHomeBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return "layout/joke_header_home_0".equals(tag) ? R.layout.joke_header_home : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return id == BR.viewModel ? "viewModel" : id == BR._all ? "_all" : null;
    }
}
