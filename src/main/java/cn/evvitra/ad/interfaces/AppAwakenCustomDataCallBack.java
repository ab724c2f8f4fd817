/*
 * Callback pair that reports either a parsed AppAwakenCustomBean on success or an error string on
 * failure.
 */
package cn.evvitra.ad.interfaces;

import cn.evvitra.ad.javabean.AppAwakenCustomBean;

public interface AppAwakenCustomDataCallBack {
    void evvitraAppAwakenGetDataSuccess(AppAwakenCustomBean appAwakenCustomBean);
    void evvitraAppAwakenGetDataClientFail(String error);
}
