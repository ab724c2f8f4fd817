/*
 * Fills one row of a RecyclerView-style list with a CpaTaskInfo and opens its detail dialog on
 * tap. If a CpaTaskRenderer is set, it supplies both the layout and the binding. Otherwise the
 * built-in layout is filled here. In both cases a click listener searches the same items list for
 * the task whose id matches lockedTaskId and passes it to the dialog with the tapped task.
 */
package com.yj.mcsdk.module.cpa;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yj.mcsdk.R;
import com.yj.mcsdk.SDKManager;
import com.yj.mcsdk.image.loader.ImageLoader;
import com.yj.mcsdk.manager.ThemeStyleManager;
import com.yj.mcsdk.recycler.HolderContext;
import com.yj.mcsdk.recycler.IHolder;
import com.yj.mcsdk.recycler.RecyclerItem;

import java.util.List;

/**
 * The item object is read from the bind arguments, not from this binder, which returns itself as
 * its key.
 */
public class CpaTaskItemBinder implements RecyclerItem {

    /**
     * When non-null, this takes over layout choice and view binding; the click handling below
     * still runs.
     */
    private CpaTaskRenderer cpaTaskRenderer;

    @Override
    public int getLayout(int index, Object item, List<RecyclerItem> items) {
        // Items that are not CpaTaskInfo always fall back to the built-in layout, even when a
        // renderer is set.
        if (cpaTaskRenderer != null && item instanceof CpaTaskInfo) {
            return cpaTaskRenderer.getLayout(index, (CpaTaskInfo) item);
        }
        return R.layout.mc_item_cpa_task;
    }

    @Override
    public void bind(final HolderContext context, final IHolder holder, Object item, int position, final List<RecyclerItem> items) {
        if (item instanceof CpaTaskInfo) {
            final CpaTaskInfo taskInfo = (CpaTaskInfo) item;
            if (cpaTaskRenderer != null) {
                cpaTaskRenderer.bindData(position, taskInfo, holder);
            } else {
                ImageLoader.getInstance().load(taskInfo.getTaskIcon(), (ImageView) holder.getView(R.id.iv_icon));
                String taskName = taskInfo.getTaskName();
                // Names longer than five characters are cut to five plus "...", so "ABCDEFG" shows
                // as "ABCDE...". A null name is passed through to setText unchanged.
                if (taskName != null && taskName.length() > 5) {
                    taskName = taskName.substring(0, 5) + "...";
                }
                ((TextView) holder.getView(R.id.tv_title)).setText(taskName);
                // Task types 1, 2 and 3 each show exactly one of the download, realname and
                // attention views, and type 4 hides all three.
                if (taskInfo.getTaskType() == 1) {
                    holder.getView(R.id.download).setVisibility(View.VISIBLE);
                    holder.getView(R.id.realname).setVisibility(View.GONE);
                    holder.getView(R.id.attention).setVisibility(View.GONE);
                } else if (taskInfo.getTaskType() == 2) {
                    holder.getView(R.id.download).setVisibility(View.GONE);
                    holder.getView(R.id.realname).setVisibility(View.VISIBLE);
                    holder.getView(R.id.attention).setVisibility(View.GONE);
                } else if (taskInfo.getTaskType() == 3) {
                    holder.getView(R.id.download).setVisibility(View.GONE);
                    holder.getView(R.id.realname).setVisibility(View.GONE);
                    holder.getView(R.id.attention).setVisibility(View.VISIBLE);
                } else if (taskInfo.getTaskType() == 4) {
                    holder.getView(R.id.download).setVisibility(View.GONE);
                    holder.getView(R.id.realname).setVisibility(View.GONE);
                    holder.getView(R.id.attention).setVisibility(View.GONE);
                }
                // INVISIBLE rather than GONE keeps the space of the remaining-count block, so rows
                // with zero or negative counts keep the same layout.
                if (taskInfo.getSurplusCount() <= 0) {
                    holder.getView(R.id.ll_remain).setVisibility(View.INVISIBLE);
                } else {
                    holder.getView(R.id.ll_remain).setVisibility(View.VISIBLE);
                    int count = taskInfo.getSurplusCount();
                    TextView textView = (TextView) holder.getView(R.id.tv_remain_num);
                    textView.setTextColor(ThemeStyleManager.getInstance().getTextColor());
                    // Counts above 10000 are shown in units of ten thousand using integer
                    // division, so 25300 becomes "2w". A count of exactly 10000 is shown as
                    // "10000".
                    if (count > 10000) {
                        textView.setText(taskInfo.getSurplusCount() / 10000 + "w");
                    } else {
                        textView.setText(taskInfo.getSurplusCount() + "");
                    }
                }
                if (taskInfo.isSignInTask()) {
                    holder.getView(R.id.tv_sign).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.tv_sign).setVisibility(View.GONE);
                }
                // An in-progress task shows the status view instead of the price, and only the
                // price text takes the theme color.
                if (taskInfo.isUnderway()) {
                    holder.getView(R.id.tv_status).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_price).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_status).setVisibility(View.GONE);
                    TextView textView = (TextView) holder.getView(R.id.tv_price);
                    textView.setTextColor(ThemeStyleManager.getInstance().getTextColor());
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(taskInfo.getPriceDes());
                }
            }
            // The listener captures taskInfo and the items list from this bind call, so it always
            // uses the data from the latest binding of the row.
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SDKManager.get().openCpaDetailDialog(v.getContext(), taskInfo, findTaskById(taskInfo.getLockedTaskId(), items));
                }
            });
        }
    }

    /**
     * Does a linear scan and returns the first item whose id matches. An id of zero or less
     * returns null without a scan. Every item's key is cast to CpaTaskInfo, so the list is
     * expected to hold only task keys.
     */
    private CpaTaskInfo findTaskById(int id, List<RecyclerItem> items) {
        if (id > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (((CpaTaskInfo) items.get(i).getKey()).getId() == id) {
                    return (CpaTaskInfo) items.get(i).getKey();
                }
            }
        }
        return null;
    }

    @Override
    public Object getKey() {
        return this;
    }
}
