/*
 * Default RecyclerItem for a task row. When customItem is set, both the layout choice and the
 * binding are handed to it. Otherwise the row uses mc_item_mine_task: it loads the icon, shortens
 * the name and fills the notes. It also splits the time tip into a title and a value.
 */
package com.yj.mcsdk.module.mytask.list;

import android.widget.ImageView;
import android.widget.TextView;

import com.yj.mcsdk.R;
import com.yj.mcsdk.image.loader.ImageLoader;
import com.yj.mcsdk.recycler.HolderContext;
import com.yj.mcsdk.recycler.IHolder;
import com.yj.mcsdk.recycler.RecyclerItem;

import java.util.List;

/**
 * 默认的 AsoTask适配 binder + item
 */
public class MyTaskItemBinder implements RecyclerItem {
    /**
     * Optional custom row; while null, the built-in layout and binding below are used.
     */
    private AbsMyTaskItem customItem;

    @Override
    public int getLayout(int position, Object data, List<RecyclerItem> list) {
        // Data that is not a MyTaskInfo always gets the default layout, even with a custom item
        // set.
        if (customItem != null && data instanceof MyTaskInfo) {
            MyTaskInfo task = (MyTaskInfo) data;
            return customItem.getLayout(position, task);
        }
        return R.layout.mc_item_mine_task;
    }

    @Override
    public void bindData(HolderContext context, IHolder holder, Object data, int position, List<RecyclerItem> items) {
        if (data instanceof MyTaskInfo) {
            MyTaskInfo task = (MyTaskInfo) data;
            if (customItem != null) {
                customItem.bindData(position, task, holder);
            } else {
                ImageLoader.getInstance().displayImage(task.getAppIcon(), (ImageView) holder.getView(R.id.iv_icon));
                String appName = task.getAppName();
                // Names longer than five characters are cut to five and followed by "...", e.g.
                // "Example App" becomes "Examp...". Null names pass through unchanged.
                if (appName != null && appName.length() > 5) {
                    appName = appName.substring(0, 5) + "...";
                }
                ((TextView) holder.getView(R.id.tv_title)).setText(appName);
                ((TextView) holder.getView(R.id.tv_notes)).setText(task.getNotes());
                // Expects the tip to contain a full-width colon. The text before it goes to the
                // title view and the text after it to the time view.
                String[] strArr = task.getTimeTip().split("：");
                ((TextView) holder.getView(R.id.tv_time_title)).setText(strArr[0]);
                ((TextView) holder.getView(R.id.tv_time)).setText(strArr[1]);
            }
        }
    }

    @Override
    public Object getItem() {
        // The binder is its own item, so the adapter gets the same object back.
        return this;
    }
}
