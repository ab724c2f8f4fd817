package com.zaltavia.view.expandtextview;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that shows at most maxLines of its text, ending with "...展开"; tapping it shows the
 * whole text followed by "收起", which folds it again. The lines are counted against the width
 * given to initWidth (the view may not be measured yet, e.g. in a list item). Set the width and
 * line limit before the text.
 */
public class ExpandTextView extends AppCompatTextView {
    private static final String ELLIPSIS = "...";
    private static final String EXPAND = "展开";
    private static final String CLOSE = " 收起";

    private int maxLines;
    private int initWidth;
    private CharSequence originalText = "";
    private boolean expanded;

    public ExpandTextView(Context context) {
        super(context);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initWidth(int width) {
        initWidth = width;
    }

    /**
     * Kept as the folded line limit only; the TextView itself is not limited, so the expanded
     * text can show in full.
     */
    @Override
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public void setCloseText(CharSequence text) {
        originalText = text == null ? "" : text;
        expanded = false;
        render();
    }

    private void render() {
        if (maxLines <= 0 || initWidth <= 0 || makeLayout(originalText).getLineCount() <= maxLines) {
            setText(originalText);
            return;
        }
        setMovementMethod(LinkMovementMethod.getInstance());
        if (expanded) {
            setText(new SpannableStringBuilder(originalText).append(toggle(CLOSE)));
            return;
        }
        // cut the text back until it and the "...展开" tail fit in maxLines
        int end = makeLayout(originalText).getLineEnd(maxLines - 1);
        while (end > 0) {
            while (end > 0 && Character.isWhitespace(originalText.charAt(end - 1))) {
                end--;
            }
            SpannableStringBuilder folded = new SpannableStringBuilder(originalText, 0, end)
                    .append(ELLIPSIS).append(toggle(EXPAND));
            if (makeLayout(folded).getLineCount() <= maxLines) {
                setText(folded);
                return;
            }
            end--;
        }
        setText(toggle(EXPAND));
    }

    private Layout makeLayout(CharSequence text) {
        int width = Math.max(1, initWidth - getPaddingLeft() - getPaddingRight());
        return StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), width)
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                .setIncludePad(getIncludeFontPadding())
                .build();
    }

    private CharSequence toggle(String label) {
        SpannableString s = new SpannableString(label);
        s.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                expanded = !expanded;
                render();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#5B8DEF"));
                ds.setUnderlineText(false);
            }
        }, 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }
}
