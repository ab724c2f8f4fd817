/*
 * Collects app, device, network and system details into string maps used to build requests. The
 * app, network and system maps are cached and refreshed at most once every 60 seconds. The device
 * map is gathered once and rebuilt only while empty. Every getter is static synchronized, so
 * refreshes run one at a time on the class. Each getter returns the shared map itself, so callers
 * see later refreshes. Data comes from appContext, taken from SdkAgent.sContext when the class
 * initializes.
 */
package com.welnonia.ads;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.welnonia.angel.SdkAgent;

import java.util.concurrent.ConcurrentHashMap;

public class RequestParams {

    public static ConcurrentHashMap<String, String> netInfoCache;
    public static ConcurrentHashMap<String, String> appInfoCache;
    public static ConcurrentHashMap<String, String> systemInfoCache;

    public static long lastNetInfoTime = 0;
    public static long lastAppInfoTime = 0;
    public static long lastSystemInfoTime = 0;
    /**
     * Read once at class initialization. If SdkAgent.sContext is still null then, app and network
     * info stay empty, because their getters return early on a null context.
     */
    public static Context appContext = SdkAgent.sContext;

    public static String getWifiIp(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) return null;
            WifiInfo info = wifiManager.getConnectionInfo();
            int ip = info.getIpAddress();
            if (ip != 0) {
                StringBuilder builder = new StringBuilder();
                builder.append(ip & 0xFF).append(".");
                builder.append(((ip >> 8) & 0xFF)).append(".");
                builder.append(((ip >> 16) & 0xFF)).append(".");
                builder.append(ip >> 24 & 0xFF);
                return builder.toString();
            }
        } catch (Exception ex) {
            LogUtil.error("RequestParams getWifiIp error");
        }
        return null;
    }

    public synchronized static ConcurrentHashMap<String, String> getAppInfo() {
        if (appInfoCache == null) {
            appInfoCache = new ConcurrentHashMap<>();
            lastAppInfoTime = 0;
        }
        try {
            long now = System.currentTimeMillis();
            // Within 60 seconds of the last refresh, or with no context, the cached map is
            // returned unchanged. On the first call the stored time is 0, so the refresh runs.
            if (now - lastAppInfoTime <= 60000 || appContext == null) {
                return appInfoCache;
            }
            // The time is stored before the map is filled. A refresh that throws midway is
            // therefore not retried for 60 seconds, and the map keeps whatever values it already
            // had.
            lastAppInfoTime = now;
            appInfoCache.put("_app_name", DeviceUtil.getAppName(appContext));
            appInfoCache.put("_app_pkg", DeviceUtil.getPackageName(appContext));
            // An app key set in SdkConfig wins. Otherwise the APP_KEY value from MetaDataUtil is
            // used, or an empty string if neither is set.
            String key = TextUtils.isEmpty(SdkConfig.appKey) ? MetaDataUtil.getMetaData("APP_KEY") : SdkConfig.appKey;
            if (TextUtils.isEmpty(key)) {
                key = "";
            }
            appInfoCache.put("_appkey", key);
            appInfoCache.put("_appv", DeviceUtil.getVersionName(appContext));
            appInfoCache.put("_pid", "pid");
            appInfoCache.put("_uid", IdHasher.hash(DeviceUtil.getDeviceId()));
            appInfoCache.put("_pubid", "pubid");
            appInfoCache.put("_sdkv", String.valueOf(SdkConfig.sdkVersion));
            appInfoCache.put("_ver", "v3");
        } catch (Exception ex) {
            LogUtil.error("RequestParams getAppInfo error");
        }
        return appInfoCache;
    }

    public static ConcurrentHashMap<String, String> deviceAllCache;

    public synchronized static ConcurrentHashMap<String, String> getDeviceInfo() {

        // Rebuilds only while the map is null or empty, so after one non-empty pass it never
        // changes. If a put throws partway through, the partial map is kept for good.
        if (deviceAllCache == null || deviceAllCache.isEmpty()) {
            deviceAllCache = new ConcurrentHashMap<>();
            try {
                deviceAllCache.put("_resolution", DeviceUtil.getResolution(appContext));
                deviceAllCache.put("_model", DeviceUtil.getBrand() + " " + DeviceUtil.getModel());
                deviceAllCache.put("_tid", DeviceUtil.getDeviceId());
                String value = DeviceUtil.getGid(appContext);
                // ConcurrentHashMap rejects null values with NullPointerException. Substituting
                // empty strings keeps the remaining puts running.
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                deviceAllCache.put("_gid", value);
                value = System.getProperty("http.agent");
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                deviceAllCache.put("_user_agent", value);
                value = DeviceUtil.getAndroidId(appContext);
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                deviceAllCache.put("_android_id", value);
            } catch (Exception ex) {
                LogUtil.error("RequestParams getDeviceInfo error");
            }
        }
        return deviceAllCache;
    }

    public synchronized static ConcurrentHashMap<String, String> getNetInfo() {
        if (netInfoCache == null) {
            netInfoCache = new ConcurrentHashMap<>();
            lastNetInfoTime = 0;
        }
        try {
            long now = System.currentTimeMillis();
            if (now - lastNetInfoTime <= 60000 || appContext == null) {
                return netInfoCache;
            }
            lastNetInfoTime = now;
            // If DeviceUtil returns a null IP here, the put throws and the remaining keys stay
            // unset until the next refresh 60 seconds later.
            netInfoCache.put("_cell_ip", DeviceUtil.getIpAddress());
            netInfoCache.put("_net_type", String.valueOf(MetaDataUtil.getNetworkType(SdkAgent.sApplication)));
            netInfoCache.put("_dev_ip", DeviceUtil.getIpAddress());

            String ip = getWifiIp(appContext);
            if (TextUtils.isEmpty(ip)) {
                ip = "";
            }
            netInfoCache.put("_wifi_ip", ip);

            TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            // The SIM fields are set only when the telephony service is available.
            if (tm != null) {
                netInfoCache.put("_operator", tm.getSimOperatorName());
                netInfoCache.put("_pcode", tm.getSimCountryIso());
                netInfoCache.put("_mcode", tm.getSimOperator());
            }
        } catch (Exception ex) {
            LogUtil.error("RequestParams getNetInfo error");
        }
        return netInfoCache;
    }

    public synchronized static ConcurrentHashMap<String, String> getSystemInfo() {
        if (systemInfoCache == null) {
            systemInfoCache = new ConcurrentHashMap<>();
            lastSystemInfoTime = 0;
        }
        try {
            long now = System.currentTimeMillis();
            // Unlike app and network info, this refresh does not need a context, so it runs on the
            // 60-second schedule regardless.
            if (now - lastSystemInfoTime <= 60000) {
                return systemInfoCache;
            }
            lastSystemInfoTime = now;
            String reg = null;
            if (!TextUtils.isEmpty(SdkConfig.region)) {
                reg = SdkConfig.region;
            } else {
                reg = DeviceUtil.getRegion();
            }
            // The region comes from SdkConfig if set, otherwise from DeviceUtil, and is
            // lowercased. A null region throws here, leaving the remaining keys unset until the
            // next refresh.
            systemInfoCache.put("_reg", reg.toLowerCase());
            systemInfoCache.put("_lang", SdkConfig.language);
            systemInfoCache.put("_osv", DeviceUtil.getOsVersion());
            systemInfoCache.put("_tzone", DeviceUtil.getTimeZone());
            systemInfoCache.put("_os_type", "1");
        } catch (Exception ex) {
            LogUtil.error("RequestParams getSystemInfo error");
        }
        return systemInfoCache;
    }

}
