/*
 * Shows a dialog that lists filter words as centered text rows and passes the tapped word to a
 * listener. The constructor flattens nested option lists into one list of leaf words. The inner
 * adapter serves that list by position. onCreate wires the adapter and a click handler into the
 * list view from the layout. Set the listener before the user taps, because a tap closes the
 * dialog first and only then checks for a listener.
 */
package com.welnonia.ads;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.birdhfn.sdk.R;
import com.birdhfn.sdk.openadsdk.dislike.TTDislikeListView;

import java.util.ArrayList;
import java.util.List;

public class DislikeDialog extends BaseDialog {

    /**
     * Holds only leaf words, in depth-first order. It is never null, because flattenItems returns
     * a list even for null input.
     */
    public final List<FilterWord> items;
    public ItemClickListener listener;

    public DislikeDialog(@NonNull Context context, List<FilterWord> words) {
        super(context);
        items = flattenItems(words);
    }

    /**
     * Recursively replaces each word that has options with the leaves of its options, depth-first.
     * Example: [A, B{C, D{E}}, F] becomes [A, C, E, F]. A null list gives an empty list, but a
     * null element would throw when hasOptions is called on it.
     */
    private List<FilterWord> flattenItems(List<FilterWord> words) {

        List<FilterWord> fwList = new ArrayList<>();
        if (words != null) {

            for (FilterWord fw : words) {

                if (fw.hasOptions()) {
                    fwList.addAll(flattenItems(fw.getOptions()));
                } else {
                    fwList.add(fw);
                }
            }
        }
        return fwList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_dislike_custom;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    @Override
    public int[] getClickableIds() {
        return new int[]{R.id.lv_dislike_custom};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TTDislikeListView lvDislike = findViewById(R.id.lv_dislike_custom);
        lvDislike.setAdapter(new DislikeAdapter());
        lvDislike.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the listener runs. With no listener set, a tap
                // only closes the dialog.
                dismiss();
                if (listener != null) {
                    FilterWord item = null;
                    // Any failure while looking up the item is swallowed, and the listener then
                    // receives null, so callers must accept a null word.
                    try {
                        item = (FilterWord) parent.getAdapter().getItem(position);
                    } catch (Throwable ignored) {
                    }
                    listener.onItemClick(item);
                }
            }
        });
    }

    public class DislikeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FilterWord fw = (FilterWord) getItem(position);

            // Builds a new TextView on every call and does not reuse convertView. It has 40 pixels
            // of padding on each side and opaque black text.
            TextView view = new TextView(getContext());
            view.setPadding(0x28, 0x28, 0x28, 0x28);
            view.setTextColor(0xff000000);
            view.setGravity(Gravity.CENTER);
            view.setText(fw.getName());
            return view;
        }
    }

    /**
     * Receives the tapped leaf word, or null if the adapter lookup failed.
     */
    public interface ItemClickListener {
        void onItemClick(FilterWord fw);
    }
}
