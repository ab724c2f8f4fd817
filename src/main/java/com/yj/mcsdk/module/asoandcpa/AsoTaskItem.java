/*
 * Lays out and binds one ASO task row in a recycler list. A non-null custom AbsAsoListItem
 * supplies both the layout and the binding. Otherwise the default layout is filled with the icon,
 * a shortened keyword, the market name, the remaining count, a screenshot badge, and either the
 * price or an underway status. Tapping a row opens the ASO detail dialog with the task and the
 * task its lockedTaskId points to, found in the same list.
 */
package com.yj.mcsdk.module.asoandcpa;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yj.mcsdk.R;
import com.yj.mcsdk.SDKManager;
import com.yj.mcsdk.image.loader.ImageLoader;
import com.yj.mcsdk.manager.ThemeStyleManager;
import com.yj.mcsdk.module.aso.list.AbsAsoListItem;
import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.yj.mcsdk.recycler.HolderContext;
import com.yj.mcsdk.recycler.IHolder;
import com.yj.mcsdk.recycler.RecyclerItem;

import java.util.List;

public class AsoTaskItem implements RecyclerItem {

    private AbsAsoListItem customItem;

    @Override
    public int getItemLayout(int pos, Object data, final List<RecyclerItem> list) {
        // The custom layout is used only for AsoTaskInfo data; anything else gets the default
        // layout.
        if(customItem != null && data instanceof AsoTaskInfo) {
            return customItem.getLayout(pos, (AsoTaskInfo) data);
        }
        return R.layout.mc_item_choiceness_task;
    }

    @Override
    public void bindItem(HolderContext holderContext, IHolder iHolder, Object data, final int pos, final List<RecyclerItem> list) {
        // Data that is not an AsoTaskInfo binds nothing, not even the click listener.
        if(!(data instanceof AsoTaskInfo)) {
            return;
        }
        final AsoTaskInfo asoTaskInfo = (AsoTaskInfo)data;

        if(customItem != null) {
            customItem.bindData(pos, asoTaskInfo, iHolder);
        } else {
            ImageLoader.getInstance().load(asoTaskInfo.getAppIcon(), (ImageView) iHolder.getView(R.id.iv_icon));

            String title = asoTaskInfo.getKeyword();
            // Keywords longer than five characters are cut: "abcdefg" becomes "abcde...", while a
            // five-character keyword stays whole.
            if(title!=null && title.length()>5) {
                title = title.substring(0, 5)+"...";
            }
            ((TextView)iHolder.getView(R.id.tv_title)).setText(title);

            ((TextView)iHolder.getView(R.id.tv_channel)).setText(asoTaskInfo.getAppMarketName());

            //设置剩余量
            if(asoTaskInfo.getSurplusCount() <= 0) {
                // A count of zero or less hides the remaining block with INVISIBLE, so it still
                // takes up its space.
                iHolder.getView(R.id.ll_remain).setVisibility(View.INVISIBLE);
            }else {
                iHolder.getView(R.id.ll_remain).setVisibility(View.VISIBLE);
                int surplusCount = asoTaskInfo.getSurplusCount();
                TextView remainNumTv = (TextView) iHolder.getView(R.id.tv_remain_num);
                remainNumTv.setTextColor(ThemeStyleManager.getInstance().getTextColor());
                // Counts above 10000 are shown in units of w using integer division: 25000 shows
                // "2w", and exactly 10000 shows "10000".
                if(surplusCount > 10000) {
                    remainNumTv.setText((asoTaskInfo.getSurplusCount() / 10000)+"w");
                } else {
                    remainNumTv.setText(asoTaskInfo.getSurplusCount()+"");
                }
            }

            //是否显示截图
            if(asoTaskInfo.isScreenshot()) {
                // The screenshot and superior views are shown one at a time, depending on
                // isScreenshot.
                iHolder.getView(R.id.screenshot).setVisibility(View.VISIBLE);
                iHolder.getView(R.id.superior).setVisibility(View.GONE);
            } else {
                iHolder.getView(R.id.screenshot).setVisibility(View.GONE);
                iHolder.getView(R.id.superior).setVisibility(View.VISIBLE);
            }
            //判断任务状态
            if(asoTaskInfo.isUnderway()) {
                // An underway task shows its status in place of the price; the price is coloured
                // with the theme text colour.
                iHolder.getView(R.id.tv_status).setVisibility(View.VISIBLE);
                iHolder.getView(R.id.tv_price).setVisibility(View.GONE);
            } else {
                iHolder.getView(R.id.tv_status).setVisibility(View.GONE);
                TextView tvPrice = (TextView) iHolder.getView(R.id.tv_price);
                tvPrice.setTextColor(ThemeStyleManager.getInstance().getTextColor());
                tvPrice.setVisibility(View.VISIBLE);
                tvPrice.setText(asoTaskInfo.getPriceDes());
            }
        }

        // The listener is set again on every bind, so a recycled view opens the task it currently
        // shows.
        iHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKManager.get().openAsoDetailDialog(v.getContext(), asoTaskInfo, findTaskById(asoTaskInfo.getLockedTaskId(), list));
            }
        });
    }

    private AsoTaskInfo findTaskById(int lockedTaskId, List<RecyclerItem> list) {
        // A lockedTaskId of zero or less skips the lookup and passes null to the dialog; otherwise
        // the list is scanned and the first item whose id matches is returned.
        if(lockedTaskId > 0) {
            for(int i=0; i<list.size(); i++) {
                if(((AsoTaskInfo)list.get(i).getItemData()).getId() == lockedTaskId) {
                    return (AsoTaskInfo) list.get(i).getItemData();
                }
            }
        }
        return null;
    }

    @Override
    public Object getItemData() {
        return this;
    }
}
