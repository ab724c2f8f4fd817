/*
 * Shows one keyword-task instruction, plus a keyword box with a copy button, and puts the keyword
 * on the system clipboard. The keyword box stays hidden after construction until setKeyword fills
 * and styles it, and the caller shows or hides the top and bottom line views. Copies go through
 * copyKeyword, whose copied flag lets automatic callers copy only once while button taps copy
 * every time.
 */
package com.yj.mcsdk.module.aso.list.detail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
 * 关键词操作view
 */
public class KeywordStepView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private TextView descView;
    private TextView keywordView;
    private TextView copyButton;
    private View keywordLayout;
    private View lineTop;
    private View lineBottom;
    /**
     * Set after the first copy and never reset here, so every later copyKeyword(false) call is
     * skipped for the life of this view.
     */
    private boolean copied;

    public KeywordStepView(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    /**
     * 初始化
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.mc_item_step, this);
        descView = (TextView) findViewById(R.id.tv_step);
        keywordLayout = findViewById(R.id.keyword_layout);
        keywordView = (TextView) findViewById(R.id.tv_copykeyword);
        copyButton = (TextView) findViewById(R.id.btn_copy);
        lineTop = findViewById(R.id.line_top);
        lineBottom = findViewById(R.id.line_bottom);

        // The keyword text and the copy button background both take the theme text color that
        // ThemeStyleManager holds when the view is built.
        keywordView.setTextColor(ThemeStyleManager.getInstance().getTextColor());
        if (Build.VERSION.SDK_INT >= 16) {
            copyButton.setBackground(
                    DrawableUtil.createSolidDrawable(
                            context,
                            ThemeStyleManager.getInstance().getTextColor(),
                            5
                    )
            );
        }
        // Stays hidden until setKeyword is called, so a step without a keyword shows only its
        // description.
        keywordLayout.setVisibility(View.GONE);
        copyButton.setOnClickListener(this);
    }

    /**
     * 设置任务描述
     */
    public void setStepDesc(String desc) {
        descView.setText(ThemeStyleManager.applyColorToHtml(desc));
    }

    /**
     * 设置关键词信息
     */
    public void setKeyword(String keyword) {
        keywordView.setText(keyword);
        keywordLayout.setVisibility(View.VISIBLE);
        // The same API 16 gate as the button applies, so on older devices the keyword keeps its
        // layout background. Each call builds a new white drawable with a theme-colored stroke.
        if (Build.VERSION.SDK_INT >= 16) {
            GradientDrawable drawableStroke = DrawableUtil.createSolidDrawable(context, Color.WHITE, 5);
            drawableStroke = DrawableUtil.setStrokeStyle(
                    context,
                    drawableStroke,
                    1,
                    ThemeStyleManager.getInstance().getTextColor(),
                    3f,
                    3f
            );
            keywordView.setBackground(drawableStroke);
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE for the line above this
     * step; the bottom line setter works the same way.
     */
    public void setLineTopVisibility(int visibility) {
        lineTop.setVisibility(visibility);
    }

    public void setLineBottomVisibility(int visibility) {
        lineBottom.setVisibility(visibility);
    }

    /**
     * 将关键词复制到系统剪切板
     */
    public void copyKeyword(Boolean copy) {
        // 强制复制或尚未复制过时才复制
        if ((copy || !copied)) {
            // Example: calling copyKeyword(false) twice copies and toasts once, while
            // copyKeyword(true), which the button uses, copies and toasts on every call. A null
            // argument throws NullPointerException when it is unboxed.
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("text", keywordView.getText());
            clipboardManager.setPrimaryClip(clipData);
            copied = true;
            ToastUtils.getInstance().show("复制成功");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_copy) {
            copyKeyword(true);
        }
    }
}
