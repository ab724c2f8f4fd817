/*
 * Gives every RecyclerView item that has an adapter position a fixed top gap of offset pixels, set
 * at construction. Items whose position is NO_POSITION get no gap.
 */
package com.zaltavia.module_earn_health.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DrinkWaterRecordItemDecoration extends RecyclerView.ItemDecoration {

    private int offset;

    public DrinkWaterRecordItemDecoration(int offset) {
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) != RecyclerView.NO_POSITION) {
            outRect.top = offset;
        }
    }
}
