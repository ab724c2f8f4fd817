/*
 * Mutable holder of the ad data that ADWebView reads: the landing URL, tracking URL lists for
 * impressions, clicks and deep links, download tracking entries, and openMode. Only dpUrls is
 * private; the other fields can also be assigned directly.
 */
package cn.evvitra.ad.view.webview;

import cn.evvitra.ad.data.network.model.BaseData.DownloadAdData;

import java.util.List;

public class WebConfig {

    /**
     * In ADWebView.handleUrl, 0 opens an in-app landing page and 1 starts a download for http and
     * ftp links.
     */
    public int openMode;
    public String landingUrl;
    public List<DownloadAdData> trackData;
    public List<String> clickUrls;
    private List<String> dpUrls;
    public List<String> impressionUrls;

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }




    public void setDpUrls(List<String> dpUrls) {
        this.dpUrls = dpUrls;
    }

    public void setImpressionUrls(List<String> impressionUrls) {
        this.impressionUrls = impressionUrls;
    }

    public List<String> getDpUrls() {
        return dpUrls;
    }


    public List<String> getImpressionUrls() {
        return impressionUrls;
    }

    public void setOpenMode(int openMode) {
        this.openMode = openMode;
    }


    public String getLandingUrl() {
        return landingUrl;
    }

    public List<DownloadAdData> getTrackData() {
        return trackData;
    }

    public List<String> getClickUrls() {
        return clickUrls;
    }

    public void setClickUrls(List<String> clickUrls) {
        this.clickUrls = clickUrls;
    }
}
