package cn.evvitra.ad.adapter.sdk96;

import android.app.Activity;

import cn.evvitra.ad.base.VideoBaseManager;

import show.vion.cn.vlion_ad_inter.javabean.MulAdData;

/**
 * sdkid 96 的激励视频。这个广告源的 SDK 没有打进应用，加载即失败，交给下一个广告源
 */
public class Sdk96VideoAd extends VideoBaseManager {

    public Sdk96VideoAd(Activity activity, MulAdData.DataBean data) {
        this.activity = activity;
        this.adData = data;
        if (data != null) {
            appId = data.getAppid();
            posId = data.getSlotid();
        }
        prefix = "s96_";
    }

    @Override
    public void initEvvitraMulVideoView() {
        handleRequestFailed(prefix + posId, 102, "暂无广告Sdkid");
    }

    @Override
    public void onShow() {
        handlePlayFailed(prefix + posId);
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }
}
