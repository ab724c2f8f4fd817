/*
 * Offsets items of a staggered grid: each item gets spacing below it, and the horizontal gap is
 * split by the span that holds the item.
 */
package com.zaltavia.module_video.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class CommonItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public CommonItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.bottom = spacing;

        // Throws ClassCastException if the list is not laid out by StaggeredGridLayoutManager.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        //左列在右侧、右列在左侧各留一半间距
        if (layoutParams.getSpanIndex() == 0) {
            // Spacing 30 gives 15 per side; any span index other than 0 gets only a left offset.
            outRect.right = spacing/2;
        }else {
            outRect.left = spacing/2;
        }

    }
}
