/*
 * Holds one ad entry for the "my page" listing: download URL, title, rating, ldp and a list of
 * icon entries. Each value has a plain getter and setter, with no checks.
 */
package cn.evvitra.ad.moudle.natives.model;

import java.util.List;

/**
 * 我的页面data
 */
public class NativeNews {


    /**
     * The accessors are getAppDownloadurl and setAppDownloadurl. Mapping by field name needs the
     * underscore form app_download_url.
     */
    private String app_download_url;
    private String title;
    /**
     * The rating is kept as text; nothing here parses it.
     */
    private String rating;
    private String ldp;
    private List<IconBean> icon;

    public String getAppDownloadurl() {
        return app_download_url;
    }

    public String getTitle() {
        return title;
    }

    public String getRating() {
        return rating;
    }

    public String getLdp() {
        return ldp;
    }

    /**
     * Returns the stored list reference, or null before setIcon.
     */
    public List<IconBean> getIcon() {
        return icon;
    }

    public void setAppDownloadurl(String app_download_url) {
        this.app_download_url = app_download_url;
    }

    public void setTitle(String title) {
        this.title = title;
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
     * This icon type has the same fields as the icon types of the other ad models but is not
     * interchangeable with them.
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
