package com.yj.mcsdk.recycler;

import java.util.List;

/**
 * A row of a TaskListAdapter: its layout, how it binds, and its data (the key). Binders override
 * these under several names; each name hands on to the next.
 */
public interface RecyclerItem {
    default int getLayout(int position, Object data, List<RecyclerItem> items) {
        return getItemLayout(position, data, items);
    }

    default int getItemLayout(int position, Object data, List<RecyclerItem> items) {
        return 0;
    }

    default void bindView(HolderContext context, IHolder holder, Object data, int position, List<RecyclerItem> items) {
        bindData(context, holder, data, position, items);
    }

    default void bindData(HolderContext context, IHolder holder, Object data, int position, List<RecyclerItem> items) {
        bind(context, holder, data, position, items);
    }

    default void bind(HolderContext context, IHolder holder, Object data, int position, List<RecyclerItem> items) {
        bindItem(context, holder, data, position, items);
    }

    default void bindItem(HolderContext context, IHolder holder, Object data, int position, List<RecyclerItem> items) {
    }

    default Object getKey() {
        return getItem();
    }

    default Object getItem() {
        return getItemData();
    }

    default Object getItemData() {
        return getData();
    }

    default Object getData() {
        return this;
    }
}
