/*
 * Holds one app-wall ad entry as plain strings plus a list of icon entries, with one getter and
 * one setter per field and no checking or conversion of values.
 */
package cn.evvitra.ad.moudle.natives.model;

import java.util.List;

/**
 * 应用墙数据
 */
public class NativeAppWall {

    /**
     * The field uses the underscore name but its accessors are getAppDownloadurl and
     * setAppDownloadurl. Anything that maps data by field name must use app_download_url, while
     * anything that maps by accessor name sees AppDownloadurl.
     */
    private String app_download_url;
    private String desc;
    private String button;
    private String title;
    /**
     * The count and the rating are kept as text, exactly as set. Nothing here parses them, so
     * numeric use must parse them and handle null or non-numeric text.
     */
    private String download_count;
    private String rating;
    private String ldp;
    private List<IconBean> icon;

    public String getAppDownloadurl() {
        return app_download_url;
    }

    public String getDesc() {
        return desc;
    }

    public String getButton() {
        return button;
    }

    public String getTitle() {
        return title;
    }

    public String getDownload_count() {
        return download_count;
    }

    public String getRating() {
        return rating;
    }

    public String getLdp() {
        return ldp;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this object. It is null
     * until setIcon is called.
     */
    public List<IconBean> getIcon() {
        return icon;
    }

    public void setAppDownloadurl(String app_download_url) {
        this.app_download_url = app_download_url;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDownload_count(String download_count) {
        this.download_count = download_count;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setLdp(String ldp) {
        this.ldp = ldp;
    }

    public void setIcon(List<IconBean> icon) {
        this.icon = icon;
    }


    /**
     * Each icon entry holds the strings h, url and w, stored and returned unchanged.
     */
    public static class IconBean {

        private String h;
        private String url;
        private String w;

        public String getH() {
            return h;
        }

        public String getUrl() {
            return url;
        }

        public String getW() {
            return w;
        }

        public void setH(String h) {
            this.h = h;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setW(String w) {
            this.w = w;
        }
    }
}
