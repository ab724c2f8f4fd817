/*
 * Serializable ad response model. One object carries status, ids, size, creative and landing URLs,
 * deeplink data, lists of tracking URLs, an optional video section and a task section, and the
 * type parameter T holds whatever native ad payload the caller chooses. Fields are plain state
 * with getters and setters; nothing is checked or copied, so lists and nested objects are shared
 * with whoever set them. Three nested classes describe app deeplink entries, conversion tracking
 * URLs and tasks.
 */
package cn.evvitra.ad.data.network.model;

import java.io.Serializable;
import java.util.List;

public class BaseData<T> implements Serializable {
    private int status;
    private String cid;
    private String tagid;
    private int adt;
    private int w;
    private int h;
    private String imgurl;
    private String ldp;
    private String app_download_url;
    private  String traffic;
    private String deeplink;
    private List<AppDpAdsBean> app_dp_ads;
    /**
     * is_gdt starts false and ctype starts at 1 unless something sets them; the other primitives
     * start at 0 and references at null.
     */
    private boolean is_gdt = false;
    private int ctype = 1;
    private String adm;
    private int vtype;
    private List<DownloadAdData> conv_tracking;
    private String vast;
    private VideoAdData video;
    private List<String> imp_tracking;
    private List<String> clk_tracking;
    private List<String> dp_tracking;
    private int interact_type;
    private DtaskBean dtask;
    /**
     * The field is not transient, so Java serialization of a BaseData also needs the value held in
     * T to be Serializable.
     */
    private T nativead;

    @Override
    public String toString() {
        // Leaves out traffic, deeplink, app_dp_ads, is_gdt, dp_tracking and dtask, so these never
        // show in logged output; nested objects and lists print through their own toString.
        return "BaseData{" +
                "status=" + status +
                ", cid='" + cid + '\'' +
                ", tagid='" + tagid + '\'' +
                ", adt=" + adt +
                ", w=" + w +
                ", h=" + h +
                ", imgurl='" + imgurl + '\'' +
                ", ldp='" + ldp + '\'' +
                ", app_download_url='" + app_download_url + '\'' +
                ", ctype=" + ctype +
                ", adm='" + adm + '\'' +
                ", vtype=" + vtype +
                ", vast='" + vast + '\'' +
                ", video=" + video +
                ", imp_tracking=" + imp_tracking +
                ", clk_tracking=" + clk_tracking +
                ", interact_type=" + interact_type +
                ", conv_tracking=" + conv_tracking +
                ", nativead=" + nativead +
                '}';
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCid() {
        return cid;
    }

    public String getTraffic() {
        return traffic;
    }

    public void setTraffic(String traffic) {
        this.traffic = traffic;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getTagid() {
        return tagid;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public int getAdt() {
        return adt;
    }

    public void setAdt(int adt) {
        this.adt = adt;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getLdp() {
        return ldp;
    }

    public void setLdp(String mLdp) {
        this.ldp = mLdp;
    }

    /**
     * The accessor names differ from the field name app_download_url, so search for both spellings
     * when renaming.
     */
    public String getAppDownloadurl() {
        return app_download_url;
    }

    public void setAppDownloadurl(String appDownloadurl) {
        this.app_download_url = appDownloadurl;
    }

    public int getCtype() {
        return ctype;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public String getAdm() {
        return adm;
    }

    public void setAdm(String adm) {
        this.adm = adm;
    }

    public List<String> getDp_tracking() {
        return dp_tracking;
    }

    public void setDp_tracking(List<String> dp_tracking) {
        this.dp_tracking = dp_tracking;
    }

    public int getVtype() {
        return vtype;
    }

    public void setVtype(int vtype) {
        this.vtype = vtype;
    }

    public String getVast() {
        return vast;
    }

    public void setVast(String vast) {
        this.vast = vast;
    }

    public VideoAdData getVideo() {
        return video;
    }

    public void setVideo(VideoAdData video) {
        this.video = video;
    }

    public List<String> getImp_tracking() {
        return imp_tracking;
    }

    public void setImp_tracking(List<String> imp_tracking) {
        this.imp_tracking = imp_tracking;
    }

    public List<String> getClk_tracking() {
        return clk_tracking;
    }

    public void setClk_tracking(List<String> clk_tracking) {
        this.clk_tracking = clk_tracking;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public List<AppDpAdsBean> getApp_dp_ads() {
        return app_dp_ads;
    }

    public void setApp_dp_ads(List<AppDpAdsBean> app_dp_ads) {
        this.app_dp_ads = app_dp_ads;
    }

    /**
     * The getter is named isIs_gdt because the field itself is called is_gdt.
     */
    public boolean isIs_gdt() {
        return is_gdt;
    }

    public void setIs_gdt(boolean is_gdt) {
        this.is_gdt = is_gdt;
    }

    public int getInteract_type() {
        return interact_type;
    }

    public void setInteract_type(int interact_type) {
        this.interact_type = interact_type;
    }

    public DtaskBean getDtask() {
        return dtask;
    }

    public void setDtask(DtaskBean dtask) {
        this.dtask = dtask;
    }

    public List<DownloadAdData> getConv_tracking() {
        return conv_tracking;
    }

    public void setConv_tracking(List<DownloadAdData> conv_tracking) {
        this.conv_tracking = conv_tracking;
    }

    /**
     * The value comes back unchecked as T; because of erasure, a wrong payload type shows up as a
     * ClassCastException where the caller uses it, not here.
     */
    public T getNativead() {
        return nativead;
    }

    public void setNativead(T nativead) {
        this.nativead = nativead;
    }

    /**
     * One app deeplink entry with its own ad id, landing page, deeplink, package name, integer
     * install-check status and list of image URLs; all are kept as received.
     */
    public static class AppDpAdsBean implements Serializable {

        private String adid;
        private String ldp;
        private String deeplink;
        private String pkg_name;
        private int check_install_status;
        private List<String> img;

        public String getAdid() {
            return adid;
        }

        public void setAdid(String adid) {
            this.adid = adid;
        }

        public String getLdp() {
            return ldp;
        }

        public void setLdp(String ldp) {
            this.ldp = ldp;
        }

        public String getDeeplink() {
            return deeplink;
        }

        public void setDeeplink(String deeplink) {
            this.deeplink = deeplink;
        }

        public String getPkg_name() {
            return pkg_name;
        }

        public void setPkg_name(String pkg_name) {
            this.pkg_name = pkg_name;
        }

        public int getCheck_install_status() {
            return check_install_status;
        }

        public void setCheck_install_status(int check_install_status) {
            this.check_install_status = check_install_status;
        }

        public List<String> getImg() {
            return img;
        }

        public void setImg(List<String> img) {
            this.img = img;
        }
    }

    //转化上报数据
    public static class DownloadAdData implements Serializable {

        // 转换数据上报url
        private String url;
        // 转换数据上报类型
        public int track_type;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * track_type is also a public field, so writes can bypass setTrack_type.
         */
        public int getTrack_type() {
            return track_type;
        }

        public void setTrack_type(int track_type) {
            this.track_type = track_type;
        }
    }

    /**
     * Task entry pairing a string id with a DetailBean.
     */
    public static class DtaskBean implements Serializable {

        private DetailBean detail;
        private String id;

        public DetailBean getDetail() {
            return detail;
        }

        public void setDetail(DetailBean detail) {
            this.detail = detail;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * DetailBean holds a string type and string data, stored as given.
         */
        public static class DetailBean {

            private String type;
            private String data;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getData() {
                return data;
            }

            public void setData(String data) {
                this.data = data;
            }
        }
    }
}
