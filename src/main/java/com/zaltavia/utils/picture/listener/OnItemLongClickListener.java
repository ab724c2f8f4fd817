/*
 * Callback contract receiving a long-pressed item's view holder, position and view.
 */
package com.zaltavia.utils.picture.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemLongClickListener {

    void onItemLongClick(RecyclerView.ViewHolder viewHolder, int i, View view);
}
