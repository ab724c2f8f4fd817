/*
 * Shows a general notice with an optional flag icon, title, description and cancel button, built
 * by chaining setters on the instance from builder. The constructor hides every optional part so
 * only the confirm button shows until a setter reveals more. Unlike the task notices it closes on
 * an outside touch, which counts as a cancel and so reaches the setCancelCallback listener, while
 * both buttons dismiss and reach only the dismiss callback.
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
import com.yj.mcsdk.manager.ThemeStyleManager;
import com.yj.mcsdk.util.DensityUtil;
import com.yj.mcsdk.util.DrawableUtil;

/**
 * 通用提示弹窗
 */
public class NoticeDialog extends AlertDialog {
    /**
     * Held so setFlag can load drawable resources.
     */
    private Context context;
    private ImageView flagView;
    private TextView titleView;
    private TextView descView;
    private TextView confirmView;
    private TextView cancelView;

    @Keep
    public static NoticeDialog builder(Context context) {
        return new NoticeDialog(context);
    }

    public NoticeDialog(Context context) {
        super(context, R.style.transparent_dialog);
        this.context = context;

        // Inflated without a parent because setView attaches it to the dialog's content area.
        View view = LayoutInflater.from(context).inflate(R.layout.mc_dialog_notice, null);
        // An outside touch cancels the dialog, firing the cancel listener as a back press would.
        setCanceledOnTouchOutside(true);
        setView(view);

        flagView = (ImageView) view.findViewById(R.id.iv_flag);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        descView = (TextView) view.findViewById(R.id.tv_desc);
        confirmView = (TextView) view.findViewById(R.id.tv_confirm);
        cancelView = (TextView) view.findViewById(R.id.tv_cancel);

        // setBackground needs API 16; older devices keep the layout's backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            confirmView.setBackground(DrawableUtil.createSolidDrawable(context, ThemeStyleManager.getInstance().getTextColor(), 5));
            // The cancel button gets a white fill outlined by a 1-unit stroke in the theme text
            // color.
            cancelView.setBackground(DrawableUtil.setStrokeStyle(context, DrawableUtil.createSolidDrawable(context, Color.WHITE, 5), 1, ThemeStyleManager.getInstance().getTextColor(), 0.0F, 0.0F));
        }

        // Optional parts start hidden, so a dialog built with no setters shows only the confirm
        // button.
        titleView.setVisibility(View.GONE);
        descView.setVisibility(View.GONE);
        flagView.setVisibility(View.GONE);
        cancelView.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        // The width, 300 dp in pixels and truncated to int, is set after super.show() so it
        // applies to the window now showing.
        super.show();
        getWindow().setLayout((int) DensityUtil.dpToPx(300.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * iconId must be an existing drawable resource, or the resource lookup throws.
     */
    public NoticeDialog setFlag(int iconId) {
        flagView.setImageDrawable(context.getResources().getDrawable(iconId));
        flagView.setVisibility(View.VISIBLE);
        return this;
    }

    public NoticeDialog setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public NoticeDialog setDesc(CharSequence desc) {
        descView.setText(desc);
        descView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * The click runs the callback when present and then dismisses, reaching the dismiss callback
     * and not the cancel listener.
     */
    public NoticeDialog setConfirmButton(String title, final ConfirmCallback callback) {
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
     * Fires on an outside touch or back press, not on the cancel button; callback must be non-null
     * then because it is called directly.
     */
    public NoticeDialog setCancelCallback(final CancelCallback callback) {
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onCancel();
            }
        });
        return this;
    }

    /**
     * Also colors the text with the theme and shows the button, which starts hidden.
     */
    public NoticeDialog setCancelButton(String title, final CancelCallback callback) {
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
     * A null callback leaves any earlier dismiss listener in place.
     */
    public NoticeDialog setDismissCallback(final DismissCallback callback) {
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
