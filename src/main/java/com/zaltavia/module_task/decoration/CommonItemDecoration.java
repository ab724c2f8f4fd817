/*
 * Spaces items in a staggered grid: every item gets spacing below it, and items split the
 * horizontal gap by span index.
 */
package com.zaltavia.module_task.decoration;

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

        // The cast throws ClassCastException unless the RecyclerView uses
        // StaggeredGridLayoutManager.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        //左列在右侧、右列在左侧各留一半间距
        if (layoutParams.getSpanIndex() == 0) {
            // Spacing 20 gives 10 on each side, a gap of 20; odd values lose one to integer
            // division, so 15 gives 14.
            outRect.right = spacing/2;
        }else {
            outRect.left = spacing/2;
        }

    }
}
