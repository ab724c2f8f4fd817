package cn.evvitra.ad.data.network.model;

import com.inmobi.ads.InMobiNative;

import java.lang.ref.WeakReference;

/**
 * InMobi 原生广告的一条摘要
 */
public class NewsSnippet {
    public String title;
    public String imageUrl;
    public String description;
    public boolean isVideo;
    public WeakReference<InMobiNative> inMobiNative;
}
