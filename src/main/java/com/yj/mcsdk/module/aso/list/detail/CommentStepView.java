/*
 * Shows one comment-task instruction as themed HTML text and copies that text to the system
 * clipboard when its copy button is tapped. The constructor inflates the row layout and wires the
 * button, setStepDesc fills the text, and onClick routes button taps into copyText, which copies
 * whatever descView currently shows.
 */
package com.yj.mcsdk.module.aso.list.detail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yj.mcsdk.R;
import com.yj.mcsdk.manager.ThemeStyleManager;
import com.yj.mcsdk.util.DrawableUtil;
import com.yj.mcsdk.util.ToastUtils;

/**
 * 评论步骤的view
 */
public class CommentStepView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private TextView descView;
    private TextView copyButton;

    public CommentStepView(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    /**
     * 初始化
     */
    private void initViews(Context context) {
        // Inflating with this view as the root attaches the layout's children to this
        // LinearLayout, so the findViewById calls below search inside it.
        LayoutInflater.from(context).inflate(R.layout.mc_item_comment_step, this);
        descView = (TextView) findViewById(R.id.tv_comment_step);
        copyButton = (TextView) findViewById(R.id.btn_copy);
        // View.setBackground exists only from API 16, so on older devices the button keeps the
        // background set in the layout.
        if (Build.VERSION.SDK_INT >= 16) {
            copyButton.setBackground(
                    DrawableUtil.createSolidDrawable(
                            context,
                            ThemeStyleManager.getInstance().getTextColor(),
                            5
                    )
            );
        }
        copyButton.setOnClickListener(this);
    }

    /**
     * 设置任务描述
     */
    public void setStepDesc(String desc) {
        descView.setText(ThemeStyleManager.applyColorToHtml(desc));
    }

    /**
     * Copies only when byButton is true, so copyText(false) does nothing. A null Boolean throws
     * NullPointerException when it is unboxed.
     */
    public void copyText(Boolean byButton) {

        if (byButton) {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("text", descView.getText());
            clipboardManager.setPrimaryClip(clipData);
            ToastUtils.getInstance().show("复制成功");
        }
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_copy) {
            copyText(true);
        }
    }
}
