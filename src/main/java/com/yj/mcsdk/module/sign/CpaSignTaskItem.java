/*
 * Binds one row of the CPA sign-in task list. The row is laid out by position in three consecutive
 * groups sized by CpaTaskListLoader: today, tomorrow and the day after. A header TextView at child
 * 0 of the row marks the start of each group. Row content comes from an optional SignItemBinder or
 * from the default icon, title and price binding. Clicks on today's rows open the sign-in task
 * detail, and clicks on later rows only show a toast.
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
import com.yj.mcsdk.module.cpa.list.CpaTaskListLoader;
import com.yj.mcsdk.recycler.IHolder;
import com.yj.mcsdk.recycler.HolderContext;
import com.yj.mcsdk.recycler.RecyclerItem;
import com.yj.mcsdk.util.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each bind rereads the group sizes from cpaConfig. Header, overlay and click handling stay here
 * even when a binder fills the row.
 */
public class CpaSignTaskItem implements RecyclerItem {
    private SignItemBinder binder;
    private CpaTaskListLoader cpaConfig = new CpaTaskListLoader();

    /**
     * Uses the binder's layout only for SignTaskInfo data when a binder is present. Otherwise it
     * uses mc_item_sign_task.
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

    @Override
    public void bindView(HolderContext holderContext, IHolder holder, Object task, int position, List<RecyclerItem> totalList) {
        // Any other data type is skipped, and the recycled view keeps its old content.
        if (task instanceof SignTaskInfo) {
            final SignTaskInfo taskInfo = (SignTaskInfo) task;

            // Group ranges are [0, first) for today, [first, first+second) for tomorrow, and
            // first+second onward for the day after.
            int firstCount = cpaConfig.getFirstGroupCount();
            int secondCount = cpaConfig.getSecondGroupCount();
            int thirdCount = cpaConfig.getThirdGroupCount();

            //描述头说明
            ViewGroup itemView = (ViewGroup) holder.getItemView();
            // The first child must be a TextView header. Hiding it before the checks clears a
            // header left over from the position this view last showed.
            TextView textView = (TextView) itemView.getChildAt(0);
            textView.setVisibility(View.GONE);

            // Seven branches cover the zero/non-zero combinations of the counts. When all three
            // are zero, nothing matches and the header stays hidden. With 2, 3, 1 the headers sit
            // at 0, 2 and 5.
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

            // There is no day-after group. For 4, 1, 0 the headers fall at 0 and 4.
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

            // Because secondCount is 0, first+second equals firstCount. With 2, 0, 5 the day-after
            // header is at 2.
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

            // An empty first group puts the tomorrow header at 0. With 0, 3, 2 the day-after
            // header follows at 3.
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

            // Only the third group is present, so its header is at position 0.
            if (firstCount == 0 && secondCount == 0 && thirdCount != 0) {
                if (position == (firstCount + secondCount)) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("后日签到");
                }
            }

            // Only the second group is present, so its header is at position 0.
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
                // Titles over 5 characters are cut to 5 and "..." is appended. A 6-character name
                // becomes 5 characters plus "...".
                if (subTitle != null && subTitle.length() > 5) {
                    subTitle = subTitle.substring(0, 5) + "...";
                }

                ((TextView) holder.getView(R.id.tv_title)).setText(subTitle);

                ((TextView) holder.getView(R.id.tv_price)).setTextColor(ThemeStyleManager.getInstance().getTextColor());
                try {
                    // If the JSON does not parse or has no ShowReward, the exception is
                    // printed and tv_price is cleared.
                    JSONObject jsonObject = new JSONObject(taskInfo.getCurrentSignInConfig());
                    // ShowReward is shown with a leading plus sign. A value of "1" becomes "+1".
                    String money = jsonObject.getString("ShowReward");
                    ((TextView) holder.getView(R.id.tv_price)).setText("+" + money);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ((TextView) holder.getView(R.id.tv_price)).setText("");
                }
            }

            // This runs whichever binding path was taken, so binder layouts need R.id.view and
            // R.id.tv_price as well. Setting the listener on every bind replaces the one from the
            // view's previous position.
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
                // Future rows show the R.id.view overlay and grey out the price. This replaces the
                // theme colour applied earlier.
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

                // All positions at or after first+second get this toast, even beyond the third
                // group's size.
                if (position >= firstCount + secondCount) {
                    holder.getItemView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtils.getInstance().show("签到任务后天开启");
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
        // Ids of 0 or less give null immediately. A positive id returns the first matching item.
        // Every list item's getItem() must be a SignTaskInfo, or the cast throws
        // ClassCastException.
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
