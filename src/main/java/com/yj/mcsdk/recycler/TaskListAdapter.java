package com.yj.mcsdk.recycler;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Shows RecyclerItems: each row's layout is its view type. */
public class TaskListAdapter extends RecyclerView.Adapter<TaskListAdapter.Holder> {
    private List<RecyclerItem> items = new ArrayList<>();

    public List<RecyclerItem> getItems() {
        return items;
    }

    public void setItems(List<RecyclerItem> items) {
        this.items = items == null ? new ArrayList<RecyclerItem>() : items;
    }

    @Override
    public int getItemViewType(int position) {
        RecyclerItem item = items.get(position);
        return item.getLayout(position, item.getData(), items);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int layout) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        RecyclerItem item = items.get(position);
        item.bindView(new HolderContext(holder.itemView.getContext()), holder, item.getData(), position, items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder implements IHolder {
        private final SparseArray<View> views = new SparseArray<>();

        Holder(View itemView) {
            super(itemView);
        }

        @Override
        public View getView(int id) {
            View v = views.get(id);
            if (v == null) {
                v = itemView.findViewById(id);
                views.put(id, v);
            }
            return v;
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }
}
