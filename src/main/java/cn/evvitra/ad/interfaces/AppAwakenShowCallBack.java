/*
 * Single-method listener that AppAwakenCustomBean.setAppAwakenShow calls to report a show.
 */
package cn.evvitra.ad.interfaces;

public interface AppAwakenShowCallBack {
    void appAwakenShow();
}
