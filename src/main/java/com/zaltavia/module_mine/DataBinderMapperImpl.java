package com.zaltavia.module_mine;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zaltavia.module_mine.databinding.ItemMineGameBinding;

/** module_mine's data-binding layouts: item_mine_game. */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.item_mine_game && "layout/item_mine_game_0".equals(view.getTag())) {
            return new ItemMineGameBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return "layout/item_mine_game_0".equals(tag) ? R.layout.item_mine_game : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
