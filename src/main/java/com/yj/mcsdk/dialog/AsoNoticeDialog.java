/*
 * Builds a fixed-width modal notice for a single ASO task, assembled by chaining setters on the
 * instance returned from builder. The constructor inflates the layout, looks up every child view
 * and hides all optional parts, so only the confirm button shows until a setter turns a part on.
 * setBanner and bindAsoTask both fill the upper area and each hides the other's view, so whichever
 * runs last wins. Button clicks run the caller's callback and then dismiss, which reaches the
 * dismiss callback; a back press cancels instead and reaches only the setCancelCallback listener.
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
import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.yj.mcsdk.util.DensityUtil;
import com.yj.mcsdk.util.DrawableUtil;

/**
 * aso提示弹窗
 */
public class AsoNoticeDialog extends AlertDialog {
    /**
     * Held so setFlag can resolve drawable resources after construction.
     */
    private Context context;
    private ImageView flagView;
    private TextView titleView;
    private TextView descView;
    private TextView confirmView;
    private TextView cancelView;
    private ImageView bannerView; // 单Banner
    private LinearLayout asoTaskLayout; // aso任务布局
    private ImageView iconView; // 任务图标
    private TextView asoTitleView; // aso标题
    private TextView screenshotView; // 截图
    private TextView superiorView;
    private LinearLayout remainLayout; // 剩余数量布局
    private TextView channelView; // 渠道
    private TextView remainNumView; // 剩余数量
    private TextView statusView; // 状态
    private TextView priceView; // 单价

    /**
     * Static entry point for the chained setters; it only wraps the constructor.
     */
    @Keep
    public static AsoNoticeDialog builder(Context context) {
        return new AsoNoticeDialog(context);
    }

    public AsoNoticeDialog(Context context) {
        super(context, R.style.transparent_dialog);
        this.context = context;

        // Inflated without a parent because AlertDialog.setView attaches it to the dialog's own
        // content area.
        View view = LayoutInflater.from(context).inflate(R.layout.mc_dialog_aso_notice, null);
        // Touches outside the window do not close the dialog; only the buttons or a back press do.
        setCanceledOnTouchOutside(false);
        setView(view);

        flagView = (ImageView) view.findViewById(R.id.iv_flag);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        descView = (TextView) view.findViewById(R.id.tv_desc);
        confirmView = (TextView) view.findViewById(R.id.tv_confirm);
        cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        bannerView = (ImageView) view.findViewById(R.id.iv_banner);
        asoTaskLayout = (LinearLayout) view.findViewById(R.id.ll_aso_task);
        iconView = (ImageView) view.findViewById(R.id.iv_aso_icon);
        asoTitleView = (TextView) view.findViewById(R.id.tv_aso_title);
        screenshotView = (TextView) view.findViewById(R.id.aso_screenshot);
        superiorView = (TextView) view.findViewById(R.id.aso_superior);
        remainLayout = (LinearLayout) view.findViewById(R.id.ll_aso_remain);
        channelView = (TextView) view.findViewById(R.id.tv_aso_channel);
        remainNumView = (TextView) view.findViewById(R.id.tv_aso_remain_num);
        statusView = (TextView) view.findViewById(R.id.tv_aso_status);
        priceView = (TextView) view.findViewById(R.id.tv_aso_price);

        // View.setBackground exists from API 16 on, so older devices keep the backgrounds declared
        // in the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Confirm gets a filled shape in the theme text color, with 5 passed as the shape's
            // size argument.
            confirmView.setBackground(DrawableUtil.createSolidDrawable(context, ThemeStyleManager.getInstance().getTextColor(), 5));
            // Cancel gets a white filled shape wrapped in a 1-unit stroke of the theme text color,
            // with the last two stroke arguments at zero.
            cancelView.setBackground(DrawableUtil.setStrokeStyle(context, DrawableUtil.createSolidDrawable(context, Color.WHITE, 5), 1, ThemeStyleManager.getInstance().getTextColor(), 0.0F, 0.0F));
        }

        // Every optional part starts hidden and each setter below shows its own part, so a dialog
        // built with no setters shows only the confirm button.
        titleView.setVisibility(View.GONE);
        descView.setVisibility(View.GONE);
        flagView.setVisibility(View.GONE);
        cancelView.setVisibility(View.GONE);
        bannerView.setVisibility(View.GONE);
        asoTaskLayout.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        // The width is applied after super.show() so it lands on the window that is now showing;
        // 330 dp is converted to pixels and truncated to int, and the height wraps the content.
        super.show();
        getWindow().setLayout((int) DensityUtil.dpToPx(330.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * iconId must name a drawable resource, since Resources.getDrawable throws for an unknown id.
     */
    public AsoNoticeDialog setFlag(int iconId) {
        flagView.setImageDrawable(context.getResources().getDrawable(iconId));
        flagView.setVisibility(View.VISIBLE);
        return this;
    }

    public AsoNoticeDialog setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public AsoNoticeDialog setDesc(CharSequence desc) {
        descView.setText(desc);
        descView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Loads url into the banner through ImageLoader and hides the task card, undoing an earlier
     * bindAsoTask.
     */
    public AsoNoticeDialog setBanner(String url) {
        ImageLoader.getInstance().load(url, bannerView);
        bannerView.setVisibility(View.VISIBLE);
        asoTaskLayout.setVisibility(View.GONE);
        return this;
    }

    /**
     * Fills the task card from taskInfo, then hides the banner and shows the card, replacing an
     * earlier setBanner; taskInfo must be non-null because its getters are called directly.
     */
    public AsoNoticeDialog bindAsoTask(AsoTaskInfo taskInfo) {
        ImageLoader.getInstance().load(taskInfo.getAppIcon(), iconView);

        String title = taskInfo.getKeyword();
        // Keywords longer than three characters keep their first three plus an ellipsis, so
        // "abcdef" shows as "abc..."; a null keyword or one of three characters or fewer is shown
        // unchanged.
        if (title != null && title.length() > 3) {
            title = title.substring(0, 3) + "...";
        }
        asoTitleView.setText(title);

        channelView.setText(taskInfo.getAppMarketName());

        // Exactly one of the screenshot and superior labels is visible, chosen by isScreenshot.
        if (taskInfo.isScreenshot()) {
            screenshotView.setVisibility(View.VISIBLE);
            superiorView.setVisibility(View.GONE);
        } else {
            screenshotView.setVisibility(View.GONE);
            superiorView.setVisibility(View.VISIBLE);
        }

        // An underway task shows the status label in place of the price; otherwise the getPriceDes
        // text is shown in the theme text color.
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
        asoTaskLayout.setVisibility(View.VISIBLE);

        return this;
    }

    /**
     * The click runs the callback when one is given and then dismisses; dismissing reaches the
     * dismiss callback but not the cancel listener.
     */
    public AsoNoticeDialog setConfirmButton(String title, final ConfirmCallback callback) {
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
     * The listener fires on a cancel such as a back press, not on the cancel button, which
     * dismisses instead; callback must be non-null by then because it is invoked directly.
     */
    public AsoNoticeDialog setCancelCallback(final CancelCallback callback) {
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onCancel();
            }
        });
        return this;
    }

    /**
     * Besides setting the text, this colors it with the theme and makes the button visible, since
     * it starts hidden.
     */
    public AsoNoticeDialog setCancelButton(String title, final CancelCallback callback) {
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
     * A null callback leaves any dismiss listener set earlier in place.
     */
    public AsoNoticeDialog setDismissCallback(final DismissCallback callback) {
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
     * Each dialog class declares its own callback interfaces, so a callback written for one dialog
     * type does not fit another.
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
