package com.yj.mcsdk.recycler;

import java.util.ArrayList;
import java.util.List;

/** Pairs each data item with its binder: the rows of a TaskListAdapter. */
public class RecyclerUtils {
    public static List<RecyclerItem> createItems(List<?> data, RecyclerItem binder) {
        List<RecyclerItem> items = new ArrayList<>();
        if (data != null) {
            for (Object d : data) {
                items.add(new Row(d, binder));
            }
        }
        return items;
    }

    public static List<RecyclerItem> toItems(List<?> data, RecyclerItem binder) {
        return createItems(data, binder);
    }

    public static List<RecyclerItem> convert(List<?> data, RecyclerItem binder) {
        return createItems(data, binder);
    }

    private static final class Row implements RecyclerItem {
        private final Object data;
        private final RecyclerItem binder;

        Row(Object data, RecyclerItem binder) {
            this.data = data;
            this.binder = binder;
        }

        @Override
        public int getLayout(int position, Object d, List<RecyclerItem> items) {
            return binder.getLayout(position, data, items);
        }

        @Override
        public void bindView(HolderContext context, IHolder holder, Object d, int position, List<RecyclerItem> items) {
            binder.bindView(context, holder, data, position, items);
        }

        @Override
        public Object getKey() {
            return data;
        }

        @Override
        public Object getItem() {
            return data;
        }

        @Override
        public Object getItemData() {
            return data;
        }

        @Override
        public Object getData() {
            return data;
        }
    }
}
