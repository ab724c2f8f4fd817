/*
 * Holds one feed ad entry: text fields, two logo URLs, separate icon and image lists, and an isIMB
 * flag. Every value is stored and returned as given, with no validation, parsing or copying. The
 * two nested entry types have the same three string fields but are distinct types, so lists of one
 * cannot be assigned to the other.
 */
package cn.evvitra.ad.moudle.natives.model;

import java.util.List;

/**
 * 原生信息流数据
 */
public class NativeFeeds {

    /**
     * These two fields start with a capital letter, unlike the underscore-named fields below.
     * Anything that maps by field name must use AdLogoUrl and AdPlatformLogoUrl as written.
     */
    private String AdLogoUrl;
    private String AdPlatformLogoUrl;

    /**
     * The accessors for this field are getAppDownloadurl and setAppDownloadurl, not the underscore
     * name.
     */
    private String app_download_url;
    private String desc;
    private String button;
    private String title;
    private String deeplink;
    /**
     * The count and the rating stay text; any numeric use must parse them and cope with null.
     */
    private String download_count;
    private String rating;
    private String ldp;
    private List<IconBean> icon;
    private List<ImgBean> img;
    //是否私有数据
    private boolean isIMB = false;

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

    public String getDeeplink() {
        return deeplink;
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

    public List<IconBean> getIcon() {
        return icon;
    }

    /**
     * Both list getters return the stored reference. Each is null until its setter runs.
     */
    public List<ImgBean> getImg() {
        return img;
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

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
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

    public void setImg(List<ImgBean> img) {
        this.img = img;
    }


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

    public static class ImgBean {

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

    /**
     * Starts false and changes only through setIMB.
     */
    public boolean isIMB() {
        return isIMB;
    }

    /**
     * The field is named isIMB and its accessors are isIMB and setIMB, so a tool that derives
     * property names from accessors sees IMB.
     */
    public void setIMB(boolean IMB) {
        isIMB = IMB;
    }

    public String getAdLogoUrl() {
        return AdLogoUrl;
    }

    public void setAdLogoUrl(String adLogoUrl) {
        AdLogoUrl = adLogoUrl;
    }

    public String getAdPlatformLogoUrl() {
        return AdPlatformLogoUrl;
    }

    public void setAdPlatformLogoUrl(String adPlatformLogoUrl) {
        AdPlatformLogoUrl = adPlatformLogoUrl;
    }
}
