/*
 * Mutable data holder for one game ad. It holds five string fields and a nested TrackingDataBean
 * that carries two string lists. Every getter and setter here returns or stores the reference it
 * is given, so a list passed in stays shared with the caller and is not copied.
 */
package cn.evvitra.ad.game.javabean;

import java.util.List;

public class GameAdJavaBean {
    private String appid;
    private String sdk_appid_webid;
    private String sdk_tagid_webid;
    private String tagid;

    /**
     * Null until setTracking_data runs, so callers must check it before calling getClk or getImp.
     */
    private TrackingDataBean tracking_data;
    private String vsdk;

    public String getAppid() {
        return appid;
    }

    public String getSdk_appid_webid() {
        return sdk_appid_webid;
    }

    public String getSdk_tagid_webid() {
        return sdk_tagid_webid;
    }

    public String getTagid() {
        return tagid;
    }

    public TrackingDataBean getTracking_data() {
        return tracking_data;
    }

    public String getVsdk() {
        return vsdk;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setSdk_appid_webid(String sdk_appid_webid) {
        this.sdk_appid_webid = sdk_appid_webid;
    }

    public void setSdk_tagid_webid(String sdk_tagid_webid) {
        this.sdk_tagid_webid = sdk_tagid_webid;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public void setTracking_data(TrackingDataBean tracking_data) {
        this.tracking_data = tracking_data;
    }

    public void setVsdk(String vsdk) {
        this.vsdk = vsdk;
    }

    /**
     * Static nested class, so Gson-style reflection can build it without an outer GameAdJavaBean
     * instance.
     */
    public static class TrackingDataBean {
        /**
         * Both lists are stored as given, with no null check. An unset list reads back as null,
         * not as an empty list.
         */
        private List<String> clk;
        private List<String> imp;

        public List<String> getClk() {
            return clk;
        }

        public List<String> getImp() {
            return imp;
        }

        public void setClk(List<String> clk) {
            this.clk = clk;
        }

        public void setImp(List<String> imp) {
            this.imp = imp;
        }
    }
}
