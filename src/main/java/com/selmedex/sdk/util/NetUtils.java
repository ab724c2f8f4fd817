package com.selmedex.sdk.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class NetUtils {

    public static String getOperatorName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperatorName();
    }
}
