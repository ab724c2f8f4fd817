/*
 * Response type for feed ads that also carries, alongside the inherited data, the view being
 * exposed and a callback to run on exposure.
 */
package cn.evvitra.ad.moudle.natives.model;

import android.view.View;

import cn.evvitra.ad.base.AdFinishCallback;
import cn.evvitra.ad.data.network.model.BaseData;

/**
 * 原生信息流
 */
public class NativeFeedsData extends BaseData<NativeFeeds> {
    /**
     * transient keeps this field and nativeView out of Java serialization. Both are null until
     * their setters run.
     */
    private transient AdFinishCallback nativeExposuredCallback;
    /**
     * 曝光的view
     */
    private transient View nativeView;

    public void setNativeExposuredCallback(AdFinishCallback exposuredCallback) {
        this.nativeExposuredCallback = exposuredCallback;
    }

    /**
     * Runs the stored callback on every call, including repeated calls. With no callback set, it
     * does nothing.
     */
    public void onExposured() {
        if (nativeExposuredCallback != null) {
            nativeExposuredCallback.onFinish();
        }
    }

    public View getNativeView() {
        return nativeView;
    }

    public void setNativeView(View nativeView) {
        this.nativeView = nativeView;
    }
}
