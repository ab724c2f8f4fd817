package com.selmedex.sdk.util;

import com.blankj.utilcode.util.PhoneUtils;

public class IMEIUtils {

    /** The phone's IMEI, "" where the system refuses it. */
    public static String getIMEI() {
        try {
            return PhoneUtils.getIMEI();
        } catch (RuntimeException e) {
            return "";
        }
    }
}
