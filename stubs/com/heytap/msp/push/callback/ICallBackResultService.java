// Stand-in for OPPO HeyTap push's ICallBackResultService (com.heytap.msp.push, no public artifact).
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int code, String result);

    void onUnRegister(int code);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);

    void onSetPushTime(int code, String result);
}
