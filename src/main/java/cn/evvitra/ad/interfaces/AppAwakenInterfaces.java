/*
 * Single-method listener that AppDpAdsCustomBean.setAppAwakenClick calls to report a click.
 */
package cn.evvitra.ad.interfaces;

public interface AppAwakenInterfaces {
    void appAwakenClick();
}
