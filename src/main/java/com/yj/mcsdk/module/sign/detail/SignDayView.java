/*
 * Shows one day of a sign-in schedule as an inflated row with a day icon and label, a reward text
 * or an in-progress text, a connector line, a content frame and a background view. The constructor
 * inflates the layout into this view and caches the children, so each setter afterwards only
 * changes those cached views.
 */
package com.yj.mcsdk.module.sign.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.yj.mcsdk.R;
import com.yj.mcsdk.manager.ThemeStyleManager;

public class SignDayView extends LinearLayout {
    private ImageView dayIcon;
    private TextView dayLabel;
    private TextView underwayText;
    private TextView priceText;
    private ImageView lineIcon;
    private FrameLayout contentLayout;
    /**
     * Kept for the color lookup in showUnderwayState.
     */
    private Context context;
    private View backgroundView;

    public SignDayView(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    /**
     * Inflating with this view as the root attaches the row's children directly here, so the
     * findViewById lookups that follow must come after the inflate call.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.mc_sign_item_day, this);
        dayIcon = findViewById(R.id.iv_sign_day);
        dayLabel = findViewById(R.id.tv_sign_day);
        underwayText = findViewById(R.id.tv_sign_underway);
        priceText = findViewById(R.id.tv_sign_price);
        lineIcon = findViewById(R.id.iv_line);
        contentLayout = findViewById(R.id.fl);
        backgroundView = findViewById(R.id.view);
    }

    @SuppressLint("SetTextI18n")
    public void setPrice(String price) {
        // A plus sign is put in front of the text, so a price of "5" shows as "+5".
        priceText.setText("+" + price);
    }

    public void setLineBottomVisibility(int visibility) {
        lineIcon.setVisibility(visibility);
    }

    public void setLinearLayoutVisibility(int visibility) {
        contentLayout.setVisibility(visibility);
    }

    /**
     * Swaps the reward text for the in-progress text, colored from the current theme, and turns
     * the day label black; no method in this class makes the price visible again.
     */
    public void showUnderwayState() {
        underwayText.setTextColor(ThemeStyleManager.getInstance().getTextColor());
        underwayText.setVisibility(View.VISIBLE);
        priceText.setVisibility(View.GONE);
        dayLabel.setTextColor(ContextCompat.getColor(context, R.color.black));
    }

    /**
     * Replaces the day icon and the line with their not-signed drawables; text and visibility stay
     * as they are.
     */
    public void showNoSignState() {
        dayIcon.setImageResource(R.drawable.no_sign_icon);
        lineIcon.setImageResource(R.drawable.no_sign_line);
    }

    @SuppressLint("SetTextI18n")
    public void setStepContent(int day) {
        // Day 3 gives the label "第 3 天签到".
        dayLabel.setText("第 " + day + " 天签到");
    }

    public void setBackgroundVisibility(int visibility) {
        backgroundView.setVisibility(visibility);
    }
}
