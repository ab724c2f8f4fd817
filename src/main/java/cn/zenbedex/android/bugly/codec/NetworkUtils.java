package cn.zenbedex.android.bugly.codec;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import cn.zenbedex.android.bugly.Manufacturer;
import cn.zenbedex.android.shell.device.StringDecoder;

import java.io.Closeable;
import java.io.IOException;

public class NetworkUtils {

    public static final String NET_KEY_1 = StringDecoder.decode("", "", "");
    public static final String NET_KEY_2 = StringDecoder.decode("", "", "");
    public static final String NET_KEY_3 = StringDecoder.decode("", "", "");
    public static final String NET_KEY_4 = StringDecoder.decode("", "", "");
    public static final String NET_KEY_5 = StringDecoder.decode("", "", "");
    public static final String NET_KEY_6 = StringDecoder.decode("", "", "");

    @SuppressLint("MissingPermission")
    public static String getNetworkType(){

        String a = "";
        String b = "";
        String c = "";

        Context context = Manufacturer.getContext();
        if (context.checkCallingOrSelfPermission(StringDecoder.decode( "",  "",  "")) ==PackageManager.PERMISSION_GRANTED) {
            //有权限
            ConnectivityManager cm = (ConnectivityManager)Manufacturer.getContext().getSystemService(StringDecoder.decode( "",  "",  ""));
            NetworkInfo net = cm.getActiveNetworkInfo();
            if (net != null) {
                if (net.isAvailable()) {
                    int mobile = net.getType();
                    if (ConnectivityManager.TYPE_WIFI==mobile) {
                        a = "";
                        b = "";
                        c = "";
                    }
                    else{
                        TelephonyManager te = (TelephonyManager)Manufacturer.getContext(). getSystemService(StringDecoder.decode( "",  "",  ""));
                        switch (te.getNetworkType()) {
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_GSM:
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                                a = "";
                                b = "";
                                c = "";
                                break;
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                                a = "";
                                b = "";
                                c = "";
                                break;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                a = "";
                                b = "";
                                c = "";
                                break;
                            default:
                                a = "";
                                b = "";
                                c = "";
                        }
                    }
                }
            }
        }

        return StringDecoder.decode( a,  b,  c);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
