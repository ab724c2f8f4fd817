/*
 * Holds a list of ad entries, each with image strings. Callers attach listeners that the show and
 * click trigger methods forward to. Listeners are registered through separate setters, so a
 * trigger called before registration does nothing.
 */
package cn.evvitra.ad.javabean;

import cn.evvitra.ad.interfaces.AppAwakenInterfaces;
import cn.evvitra.ad.interfaces.AppAwakenShowCallBack;

import java.util.List;

public class AppAwakenCustomBean {
    private List<AppDpAdsCustomBean> app_dp_ads;
    /**
     * Transient, so Java serialization skips the listener, and so does the Excluder here with its
     * default modifiers. Only app_dp_ads travels with the data.
     */
    private transient AppAwakenShowCallBack appAwakenShowCallBack;

    public List<AppDpAdsCustomBean> getApp_dp_ads() {
        return app_dp_ads;
    }

    /**
     * Despite the setter-like name, this fires the registered show listener. With no listener set
     * it returns silently.
     */
    public void setAppAwakenShow() {
        if (null != appAwakenShowCallBack)
            appAwakenShowCallBack.appAwakenShow();
    }

    public void setAppAwakenShowCallBack(AppAwakenShowCallBack appAwakenShowCallBack) {
        this.appAwakenShowCallBack = appAwakenShowCallBack;
    }

    public void setApp_dp_ads(List<AppDpAdsCustomBean> app_dp_ads) {
        this.app_dp_ads = app_dp_ads;
    }

    public static class AppDpAdsCustomBean {
        private List<String> img;
        /**
         * Transient like the outer listener, so it is absent after parsing and must be set on each
         * parsed entry.
         */
        private transient AppAwakenInterfaces appAwakenInterface;

        public List<String> getImg() {
            return img;
        }

        public void setAppAwakenClick() {
            if (null != appAwakenInterface)
                appAwakenInterface.appAwakenClick();
        }

        public void setAppAwakenInterface(AppAwakenInterfaces appAwakenInterface) {
            this.appAwakenInterface = appAwakenInterface;
        }

        public void setImg(List<String> img) {
            this.img = img;
        }
    }
}
