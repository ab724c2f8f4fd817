/*
 * Holds one carousel ad entry as plain strings plus a list of image entries, with a getter and a
 * setter per field and no checks or conversion.
 */
package cn.evvitra.ad.moudle.natives.model;

import java.util.List;

/**
 * 广告data
 */
public class NativeCarousel {

    /**
     * The accessors are named getAppDownloadurl and setAppDownloadurl, while the field itself is
     * app_download_url. Anything that binds by field name needs the underscore form.
     */
    private String app_download_url;
    private String desc;
    private String title;
    private String ldp;
    private List<ImgBean> img;

    public String getAppDownloadurl() {
        return app_download_url;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public String getLdp() {
        return ldp;
    }

    /**
     * Returns the stored list reference, not a copy. It is null until setImg is called.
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

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLdp(String ldp) {
        this.ldp = ldp;
    }

    public void setImg(List<ImgBean> img) {
        this.img = img;
    }




    /**
     * Each image entry holds the strings h, url and w unchanged. It is a separate type from the
     * image types of the other ad models.
     */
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
}
