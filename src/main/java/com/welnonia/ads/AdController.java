/*
 * Declares per-slot ad controls, keyed by slot code: limits, intervals and enable switches. It
 * also declares requesting, preloading, loading and per-slot teardown.
 */
package com.welnonia.ads;

import android.content.Context;

public interface AdController {

    void setAdLimit(String adSlotCode, int adLimit);

    void setAdInterval(String adSlotCode, long adInterval);

    void requestAd(String OriSdkType, long curWeight, int flag, AdRequestListener listener, AdModel model);

    void setAdEnabled(String adSlotCode, boolean enabled);

    void preloadAd(Context context, DownloadListener adLoadListener, AdInfo adInfo);

    void loadAd(Context context, int loadType, DownloadListener adLoadListener, AdInfo adInfo);

    void onDestroy(String adSlotCode);
}
