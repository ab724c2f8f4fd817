package cn.evvitra.ad.data.network.model;

import java.util.List;

import cn.evvitra.ad.moudle.natives.model.NativeFeedsData;

/**
 * 新闻列表（list）的一条：新闻或广告位（is_ad，ad.map.tagid），带曝光、点击上报和是否已上报的标记
 */
public class EvvitraNewsList {
    private String title;
    private String update_time;
    private String source;
    private String clk_url;
    private List<String> imp_tracking;
    private List<ImagesBean> images;
    private boolean is_ad;
    private AdBean ad;
    private transient NativeFeedsData data;
    private transient boolean alreadyImp_tracking;
    private transient boolean alreadyClk_url;

    public String getTitle() {
        return title;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getSource() {
        return source;
    }

    public String getClk_url() {
        return clk_url;
    }

    public List<String> getImp_tracking() {
        return imp_tracking;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public boolean isIs_ad() {
        return is_ad;
    }

    public AdBean getAd() {
        return ad;
    }

    public NativeFeedsData getData() {
        return data;
    }

    public void setData(NativeFeedsData data) {
        this.data = data;
    }

    public boolean isAlreadyImp_tracking() {
        return alreadyImp_tracking;
    }

    public void setAlreadyImp_tracking(boolean alreadyImp_tracking) {
        this.alreadyImp_tracking = alreadyImp_tracking;
    }

    public boolean isAlreadyClk_url() {
        return alreadyClk_url;
    }

    public void setAlreadyClk_url(boolean alreadyClk_url) {
        this.alreadyClk_url = alreadyClk_url;
    }

    public static class ImagesBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class AdBean {
        private MapBean map;

        public MapBean getMap() {
            return map;
        }
    }

    public static class MapBean {
        private String tagid;

        public String getTagid() {
            return tagid;
        }
    }
}
