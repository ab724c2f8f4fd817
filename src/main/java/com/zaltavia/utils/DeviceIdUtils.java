package com.zaltavia.utils;

import android.provider.Settings;

import cn.zenbedex.android.identifier.ReportManager;

/**
 * 设备标识工具类
 */
public class DeviceIdUtils {

    public static String getDeviceId() {
        String id = Settings.Secure.getString(Utils.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    // The OAID that cn.zenbedex's ReportManager read by the phone maker's way (started by
    // Initializer.initAll; it keeps the OAID as its "version"); "" until it has answered.
    public static String getOaid() {
        String oaid = ReportManager.getInstance().getVersion();
        return oaid == null ? "" : oaid;
    }
}
