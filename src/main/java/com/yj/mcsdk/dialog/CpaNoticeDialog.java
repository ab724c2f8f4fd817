/*
 * Builds a fixed-width modal notice for a single CPA task, assembled by chaining setters on the
 * instance that builder returns. The constructor inflates the layout, finds each child view and
 * hides every optional part, leaving only the confirm button until setters show more. setBanner
 * and bindCpaTask share the upper area and each hides the other's view, so the later call decides
 * what appears. Button clicks run the caller's callback and then dismiss, reaching the dismiss
 * callback; a back press cancels and reaches only the listener from setCancelCallback.
 */
package com.yj.mcsdk.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.yj.mcsdk.R;
import com.yj.mcsdk.annotation.Keep;
import com.yj.mcsdk.image.loader.ImageLoader;
import com.yj.mcsdk.manager.ThemeStyleManager;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;
import com.yj.mcsdk.util.DensityUtil;
import com.yj.mcsdk.util.DrawableUtil;

/**
 * cpa提示弹窗
 */
public class CpaNoticeDialog extends AlertDialog {
    /**
     * Kept for resolving the drawable passed to setFlag.
     */
    private Context context;
    private ImageView flagView;
    private TextView titleView;
    private TextView descView;
    private TextView confirmView;
    private TextView cancelView;
    private ImageView bannerView; // 单Banner
    private LinearLayout taskLayout; // cpa任务布局
    private ImageView iconView; // 任务图标
    private TextView taskNameView; // cpa标题
    private TextView attentionView; // 关注
    private TextView downloadView; // 下载
    private TextView realnameView; // 实名
    private TextView signView; // 签到
    private LinearLayout remainLayout; // 剩余数量布局
    private TextView remainNumView; // 剩余数量
    private TextView statusView; // 状态
    private TextView priceView; // 单价
    /**
     * Separator whose visibility follows the sign-in label in bindCpaTask.
     */
    private View dividerView;

    /**
     * Plain factory for the chained setters; it only calls the constructor.
     */
    @Keep
    public static CpaNoticeDialog builder(Context context) {
        return new CpaNoticeDialog(context);
    }

    public CpaNoticeDialog(Context context) {
        super(context, R.style.transparent_dialog);
        this.context = context;

        // Inflated with no parent because setView places it inside the dialog's own content area.
        View view = LayoutInflater.from(context).inflate(R.layout.mc_dialog_cpa_notice, null);
        // Outside touches are ignored, so the dialog closes only through the buttons or a back
        // press.
        setCanceledOnTouchOutside(false);
        setView(view);

        flagView = (ImageView) view.findViewById(R.id.iv_flag);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        descView = (TextView) view.findViewById(R.id.tv_desc);
        confirmView = (TextView) view.findViewById(R.id.tv_confirm);
        cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        bannerView = (ImageView) view.findViewById(R.id.iv_banner);
        taskLayout = (LinearLayout) view.findViewById(R.id.ll_cpa_task);
        iconView = (ImageView) view.findViewById(R.id.iv_cpa_icon);
        taskNameView = (TextView) view.findViewById(R.id.tv_cpa_title);
        attentionView = (TextView) view.findViewById(R.id.cpa_attention);
        downloadView = (TextView) view.findViewById(R.id.cpa_download);
        realnameView = (TextView) view.findViewById(R.id.cpa_realname);
        signView = (TextView) view.findViewById(R.id.tv_cap_sign);
        remainLayout = (LinearLayout) view.findViewById(R.id.ll_cpa_remain);
        remainNumView = (TextView) view.findViewById(R.id.tv_cpa_remain_num);
        statusView = (TextView) view.findViewById(R.id.tv_cpa_status);
        priceView = (TextView) view.findViewById(R.id.tv_cpa_price);
        dividerView = view.findViewById(R.id.view);

        // setBackground needs API 16; below that the layout's own button backgrounds stay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The confirm button is filled with the theme text color, with 5 passed as the shape's
            // size argument.
            confirmView.setBackground(DrawableUtil.createSolidDrawable(context, ThemeStyleManager.getInstance().getTextColor(), 5));
            // The cancel button is white inside a 1-unit outline of the theme text color, with the
            // last two stroke arguments at zero.
            cancelView.setBackground(DrawableUtil.setStrokeStyle(context, DrawableUtil.createSolidDrawable(context, Color.WHITE, 5), 1, ThemeStyleManager.getInstance().getTextColor(), 0.0F, 0.0F));
        }

        // All optional parts start hidden; each setter reveals its own part, so a bare dialog
        // shows only the confirm button.
        titleView.setVisibility(View.GONE);
        descView.setVisibility(View.GONE);
        flagView.setVisibility(View.GONE);
        cancelView.setVisibility(View.GONE);
        bannerView.setVisibility(View.GONE);
        taskLayout.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        // The size is applied after super.show() so it affects the window now showing: 330 dp in
        // pixels, truncated to int, with the height wrapping the content.
        super.show();
        getWindow().setLayout((int) DensityUtil.dpToPx(330.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * iconId must be an existing drawable resource, since Resources.getDrawable throws on an
     * unknown id.
     */
    public CpaNoticeDialog setFlag(int iconId) {
        flagView.setImageDrawable(context.getResources().getDrawable(iconId));
        flagView.setVisibility(View.VISIBLE);
        return this;
    }

    public CpaNoticeDialog setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public CpaNoticeDialog setDesc(CharSequence desc) {
        descView.setText(desc);
        descView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Loads url into the banner and hides the task card, so it overrides an earlier bindCpaTask.
     */
    public CpaNoticeDialog setBanner(String url) {
        ImageLoader.getInstance().load(url, bannerView);
        bannerView.setVisibility(View.VISIBLE);
        taskLayout.setVisibility(View.GONE);
        return this;
    }

    /**
     * Fills the task card from taskInfo, then hides the banner and shows the card; taskInfo must
     * be non-null because its getters are called without checks.
     */
    public CpaNoticeDialog bindCpaTask(CpaTaskInfo taskInfo) {
        ImageLoader.getInstance().load(taskInfo.getTaskIcon(), iconView);

        String title = taskInfo.getTaskName();
        // Names longer than three characters are cut to three plus an ellipsis, e.g. "abcdef"
        // becomes "abc..."; null or short names pass through unchanged.
        if (title != null && title.length() > 3) {
            title = title.substring(0, 3) + "...";
        }
        taskNameView.setText(title);

        // Type 1 shows only the download label, 2 only real-name, 3 only attention, and 4 hides
        // all three; any other value leaves these labels as the layout or an earlier bind left
        // them.
        if (taskInfo.getTaskType() == 1) {
            downloadView.setVisibility(View.VISIBLE);
            realnameView.setVisibility(View.GONE);
            attentionView.setVisibility(View.GONE);
        } else if (taskInfo.getTaskType() == 2) {
            downloadView.setVisibility(View.GONE);
            realnameView.setVisibility(View.VISIBLE);
            attentionView.setVisibility(View.GONE);
        } else if (taskInfo.getTaskType() == 3) {
            downloadView.setVisibility(View.GONE);
            realnameView.setVisibility(View.GONE);
            attentionView.setVisibility(View.VISIBLE);
        } else if (taskInfo.getTaskType() == 4) {
            downloadView.setVisibility(View.GONE);
            realnameView.setVisibility(View.GONE);
            attentionView.setVisibility(View.GONE);
        }

        // For sign-in tasks the sign label and the divider appear together, and otherwise both are
        // hidden.
        if (taskInfo.isSignInTask()) {
            signView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        } else {
            signView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }

        // An underway task shows the status in place of the price; otherwise the getPriceDes text
        // appears in the theme text color.
        if (taskInfo.isUnderway()) {
            statusView.setVisibility(View.VISIBLE);
            priceView.setVisibility(View.GONE);
        } else {
            statusView.setVisibility(View.GONE);
            priceView.setTextColor(ThemeStyleManager.getInstance().getTextColor());
            priceView.setVisibility(View.VISIBLE);
            priceView.setText(taskInfo.getPriceDes());
        }

        bannerView.setVisibility(View.GONE);
        taskLayout.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * The click runs the callback if given and then dismisses, which reaches the dismiss callback
     * but never the cancel listener.
     */
    public CpaNoticeDialog setConfirmButton(String title, final ConfirmCallback callback) {
        confirmView.setText(title);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onConfirm();
                }
                dismiss();
            }
        });
        return this;
    }

    /**
     * The listener runs on a cancel such as a back press, not on the cancel button, which
     * dismisses; callback must be non-null by then since it is called directly.
     */
    public CpaNoticeDialog setCancelCallback(final CancelCallback callback) {
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onCancel();
            }
        });
        return this;
    }

    /**
     * Also colors the text with the theme and makes the button visible, since it starts hidden.
     */
    public CpaNoticeDialog setCancelButton(String title, final CancelCallback callback) {
        cancelView.setText(title);
        cancelView.setTextColor(ThemeStyleManager.getInstance().getTextColor());
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onCancel();
                }
                dismiss();
            }
        });
        cancelView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Passing null keeps whatever dismiss listener was set before.
     */
    public CpaNoticeDialog setDismissCallback(final DismissCallback callback) {
        if (callback != null) {
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    callback.onDismiss();
                }
            });
        }
        return this;
    }

    /**
     * These callback types belong to this dialog alone; the other dialogs declare their own.
     */
    public interface ConfirmCallback {
        void onConfirm();
    }

    public interface CancelCallback {
        void onCancel();
    }

    public interface DismissCallback {
        void onDismiss();
    }
}
