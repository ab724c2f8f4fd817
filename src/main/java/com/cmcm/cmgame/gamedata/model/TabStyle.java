/*
 * Style values for the game tab bar and category titles: colors as ints, sizes and indicator
 * geometry as floats, and an auto-height flag. Gson builds it through the no-arg constructor, so
 * the constructor's background survives unless "background" is in the JSON, while every other
 * field falls back to 0, 0f or false.
 */
package com.cmcm.cmgame.gamedata.model;

import com.google.gson.annotations.SerializedName;

public class TabStyle {
    /**
     * Colors are plain ints with no conversion, so the JSON must carry a number here; a string
     * value cannot be parsed into this field.
     */
    @SerializedName("categoryTitleColor")
    private int categoryTitleColor;

    /**
     * Sizes and heights are stored as parsed, with no unit conversion in this class.
     */
    @SerializedName("categoryTitleSize")
    private float categoryTitleSize;

    @SerializedName("background")
    private int background;

    @SerializedName("tabIndicatorColor")
    private int tabIndicatorColor;

    @SerializedName("tabIndicatorHeight")
    private float tabIndicatorHeight;

    @SerializedName("tabIndicatorCornerRadius")
    private float tabIndicatorCornerRadius;

    @SerializedName("tabTitleTextSelectColor")
    private int tabTitleTextSelectColor;

    @SerializedName("tabTitleTextNotSelectColor")
    private int tabTitleTextNotSelectColor;

    /**
     * Defaults to false when absent.
     */
    @SerializedName("autoHeight")
    private boolean autoHeight;

    /**
     * Gson calls this constructor before copying JSON values, which is what lets a missing
     * "background" key keep this value. The literal 0xFFFFFFFF is larger than Integer.MAX_VALUE
     * but is a legal int hex literal and is stored as -1.
     */
    public TabStyle() {
        // 默认白底，由于构造函数的后服务端数据的赋值会覆盖此值，如果需要后面修改，只需要改了服务端 background 字段的值
        background = 0xFFFFFFFF;
    }

    public int getCategoryTitleColor() {
        return categoryTitleColor;
    }

    public void setCategoryTitleColor(int categoryTitleColor) {
        this.categoryTitleColor = categoryTitleColor;
    }

    public float getCategoryTitleSize() {
        return categoryTitleSize;
    }

    public void setCategoryTitleSize(float categoryTitleSize) {
        this.categoryTitleSize = categoryTitleSize;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public int getTabIndicatorColor() {
        return tabIndicatorColor;
    }

    public void setTabIndicatorColor(int tabIndicatorColor) {
        this.tabIndicatorColor = tabIndicatorColor;
    }

    public float getTabIndicatorHeight() {
        return tabIndicatorHeight;
    }

    public void setTabIndicatorHeight(float tabIndicatorHeight) {
        this.tabIndicatorHeight = tabIndicatorHeight;
    }

    public float getTabIndicatorCornerRadius() {
        return tabIndicatorCornerRadius;
    }

    public void setTabIndicatorCornerRadius(float tabIndicatorCornerRadius) {
        this.tabIndicatorCornerRadius = tabIndicatorCornerRadius;
    }

    public int getTabTitleTextSelectColor() {
        return tabTitleTextSelectColor;
    }

    public void setTabTitleTextSelectColor(int tabTitleTextSelectColor) {
        this.tabTitleTextSelectColor = tabTitleTextSelectColor;
    }

    public int getTabTitleTextNotSelectColor() {
        return tabTitleTextNotSelectColor;
    }

    public void setTabTitleTextNotSelectColor(int tabTitleTextNotSelectColor) {
        this.tabTitleTextNotSelectColor = tabTitleTextNotSelectColor;
    }

    public boolean getAutoHeight() {
        return this.autoHeight;
    }

    public void setAutoHeight(boolean autoHeight) {
        this.autoHeight = autoHeight;
    }
}
