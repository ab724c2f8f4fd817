/*
 * Binds one row of the ASO sign-in task list. The list is read as three consecutive groups whose
 * sizes come from TaskListLoader: the first group is today's tasks, the second is tomorrow's and
 * the rest are for the day after. On each bind the first child of the row is used as a group
 * header and is shown only at the first position of a group. The row is then filled, either by an
 * optional SignItemBinder or by the default icon, title and price binding. Last, the click action
 * is set from the row's group. Today's rows open the task detail; later rows only show a toast.
 */
package com.yj.mcsdk.module.sign;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.yj.mcsdk.R;
import com.yj.mcsdk.SDKManager;
import com.yj.mcsdk.image.loader.ImageLoader;
import com.yj.mcsdk.manager.ActivityTracker;
import com.yj.mcsdk.manager.ThemeStyleManager;
import com.yj.mcsdk.module.asoandcpa.TaskListLoader;
import com.yj.mcsdk.recycler.IHolder;
import com.yj.mcsdk.recycler.HolderContext;
import com.yj.mcsdk.recycler.RecyclerItem;
import com.yj.mcsdk.util.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到Aso任务条目
 */
public class AsoSignTaskItem implements RecyclerItem {
    /**
     * When non-null, this binder supplies both the layout and the data binding for SignTaskInfo
     * rows. Headers, the R.id.view overlay and click handling are still set here.
     */
    private SignItemBinder binder;
    /**
     * Read on every bind for the three group sizes, so the sizes in effect are whatever the loader
     * reports at bind time.
     */
    private TaskListLoader asoAndCpaConfig = new TaskListLoader();

    /**
     * Falls back to mc_item_sign_task when no binder is set or the data is not a SignTaskInfo.
     */
    @Override
    public int getLayout(int position, Object task, List<RecyclerItem> totalList) {
        if (binder != null && task instanceof SignTaskInfo) {
            return binder.getLayout(position, (SignTaskInfo) task);
        }
        return R.layout.mc_item_sign_task;
    }

    @Override
    public Object getItem() {
        return this;
    }

    /**
     * Data that is not a SignTaskInfo is ignored and leaves the reused view as it was.
     */
    @Override
    public void bindView(HolderContext holderContext, IHolder holder, Object task, int position, List<RecyclerItem> totalList) {
        if (task instanceof SignTaskInfo) {
            final SignTaskInfo taskInfo = (SignTaskInfo) task;

            // Positions [0, first) are today, [first, first+second) are tomorrow, and first+second
            // onward are the day after.
            int firstCount = asoAndCpaConfig.getSignFirstCount();
            int secondCount = asoAndCpaConfig.getSignSecondCount();
            int thirdCount = asoAndCpaConfig.getSignThirdCount();

            //描述头说明
            ViewGroup itemView = (ViewGroup) holder.getItemView();
            // Child 0 of the row must be a TextView. It is hidden first because rows are recycled,
            // and a header shown for an earlier position would otherwise stay visible.
            TextView textView = (TextView) itemView.getChildAt(0);
            textView.setVisibility(View.GONE);

            // Each branch below handles one pattern of zero and non-zero counts. When all three
            // are zero no branch runs and no header is shown. Example with counts 3, 2, 4: headers
            // appear at 0 (today), 3 (tomorrow) and 5 (day after).
            if (firstCount != 0 && secondCount != 0 && thirdCount != 0) {
                //设置标题
                if (position == 0) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("今日签到");
                }

                if (position == firstCount) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("明日签到");
                }

                if (position == (firstCount + secondCount)) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("后日签到");
                }
            }

            // With no third group, only the today and tomorrow headers can appear. For 3, 2, 0
            // they fall at 0 and 3.
            if (firstCount != 0 && secondCount != 0 && thirdCount == 0) {
                //设置标题
                if (position == 0) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("今日签到");
                }

                if (position == firstCount) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("明日签到");
                }
            }

            // secondCount is 0 here, so first+second equals firstCount. For 3, 0, 2 the day-after
            // header lands at position 3.
            if (firstCount != 0 && secondCount == 0 && thirdCount != 0) {
                //设置标题
                if (position == 0) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("今日签到");
                }

                if (position == (firstCount + secondCount)) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("后日签到");
                }
            }

            // firstCount is 0, so the tomorrow header falls on position 0. For 0, 2, 3 the headers
            // are at 0 (tomorrow) and 2 (day after).
            if (firstCount == 0 && secondCount != 0 && thirdCount != 0) {
                if (position == firstCount) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("明日签到");
                }

                if (position == (firstCount + secondCount)) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("后日签到");
                }

            }

            if (firstCount != 0 && secondCount == 0 && thirdCount == 0) {
                //设置标题
                if (position == 0) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("今日签到");
                }
            }

            // Both earlier groups are empty, so first+second is 0 and the day-after header goes on
            // position 0.
            if (firstCount == 0 && secondCount == 0 && thirdCount != 0) {
                if (position == (firstCount + secondCount)) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("后日签到");
                }
            }

            // Only the tomorrow group exists, and its header sits at position 0.
            if (firstCount == 0 && secondCount != 0 && thirdCount == 0) {
                if (position == firstCount) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("明日签到");
                }
            }

            if (binder != null) {
                binder.bindData(position, taskInfo, holder);
            } else {
                ImageLoader.getInstance().load(taskInfo.getTaskIcon(), (ImageView) holder.getView(R.id.iv_icon));
                String subTitle = taskInfo.getTaskName();
                // Names longer than 5 characters keep their first 5 plus "...". A 7-character name
                // shows 5 characters followed by the ellipsis.
                if (subTitle != null && subTitle.length() > 5) {
                    subTitle = subTitle.substring(0, 5) + "...";
                }

                ((TextView) holder.getView(R.id.tv_title)).setText(subTitle);

                ((TextView) holder.getView(R.id.tv_price)).setTextColor(ThemeStyleManager.getInstance().getTextColor());
                try {
                    // Parse failure or a missing ShowReward prints the exception. The price
                    // text is cleared on the reused view.
                    JSONObject jsonObject = new JSONObject(taskInfo.getCurrentSignInConfig());
                    // A ShowReward of "0.5" is shown as "+0.5".
                    String money = jsonObject.getString("ShowReward");
                    ((TextView) holder.getView(R.id.tv_price)).setText("+" + money);
                } catch (JSONException e) {
                    ((TextView) holder.getView(R.id.tv_price)).setText("");
                    e.printStackTrace();
                }
            }

            // This runs after both binding paths, so any binder layout must also contain R.id.view
            // and R.id.tv_price. The click listener is replaced on every bind so a recycled row
            // never keeps its previous group's action.
            if (position < firstCount) {
                holder.getView(R.id.view).setVisibility(View.GONE);
                //今日签到任务，点击打开任务详情
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SDKManager.get().openSignTaskDetail(v.getContext(),taskInfo);
                    }
                });
            } else {
                // Rows that are not for today show the R.id.view overlay and a grey price. The
                // grey overrides the theme colour set above.
                holder.getView(R.id.view).setVisibility(View.VISIBLE);
                ((TextView) holder.getView(R.id.tv_price)).setTextColor(ContextCompat.getColor(ActivityTracker.getCurrentContext(), R.color.mine_task_unselected));
                if (position >= firstCount && position < firstCount + secondCount) {
                    holder.getItemView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtils.getInstance().show("签到任务明日开启");
                        }
                    });
                }

                // Every position from first+second onward falls here, including positions past the
                // end of the third group.
                if (position >= firstCount + secondCount) {
                    holder.getItemView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtils.getInstance().show("签到任务后日开启");
                        }
                    });
                }
            }
        }
    }

    /**
     * 根据任务Id查找签到任务
     *
     * @param taskId 任务Id
     * @param list   签到数据列表
     */
    private SignTaskInfo findTaskById(int taskId, List<RecyclerItem> list) {
        // A non-positive id returns null without scanning. Otherwise the first item whose id
        // matches is returned. Each item's getItem() must return a SignTaskInfo, or the cast
        // throws ClassCastException.
        if (taskId > 0) {
            for (int i = 0; i < list.size(); i++) {
                SignTaskInfo task = (SignTaskInfo) list.get(i).getItem();
                if (task.getId() == taskId) {
                    return (SignTaskInfo) list.get(i).getItem();
                }
            }
        }

        return null;
    }
}
