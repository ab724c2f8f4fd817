package com.zaltavia.utils;

import android.provider.Settings;

/**
 * 设备标识工具类
 */
public class DeviceIdUtils {

    public static String getDeviceId() {
        String id = Settings.Secure.getString(Utils.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    // 读取 OAID 需要 MSA（移动安全联盟）SDK，当前类路径上没有，故返回空串
    public static String getOaid() {
        return "";
    }
}
