/*
 * One page of the guide banner: a title, a subtitle, an image resource id and a selected flag, all
 * changeable through setters.
 */
package com.zaltavia.core.main.guide;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

public class GuideItem extends SimpleBannerInfo {
    private String title;

    private String subtitle;

    private int imageRes;

    private boolean selected;

    public GuideItem(String title, String subtitle, int imageRes, boolean selected) {
        this.title = title;
        this.subtitle = subtitle;
        this.imageRes = imageRes;
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    /**
     * The banner reads this value as its image source, so the int resource id is returned boxed as
     * an Integer rather than a URL string; changing imageRes changes the picture the page shows.
     */
    @Override
    public Object getXBannerUrl() {
        return getImageRes();
    }
}
