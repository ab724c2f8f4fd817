package com.core.sys.ces.terminal;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.core.sys.ces.DeviceInfo;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Collects device identifiers and hardware properties. Each getter catches its own errors and
 * returns "" or a default instead of throwing.
 */
public class PhoneInfo {

    /**
     * androidId is cached after the first non-empty read. deviceId is overwritten on each
     * successful call.
     */
    public static String androidId = "";
    public static String deviceId = "";
    public static String defaultValue = "";

    public static String fingerPrint() {
        // Lookup order is /system/build.prop, then getprop output. An empty result falls through,
        // and the return value is never null.
        String finger = getCoreInfo(buildfp);
        if (TextUtils.isEmpty(finger)) {
            finger = getProcess(buildfp);
        }
        if (finger == null) {
            finger = "";
        }
        return finger;
    }

    public static String getAndroid(Context context) {
        try {
            if (TextUtils.isEmpty(androidId)) {
                androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");

                // This constant is a well-known value shared by many devices, so it is treated as
                // no id.
                if (androidId == null || "9774d56d682e549c".equals(androidId)) {
                    androidId = "";
                }
            }
        } catch (Exception e) {
            androidId = "";
        }
        if (androidId == null) {
            androidId = "";
        }
        androidId = androidId.trim();
        return androidId;
    }

    public static String getBSSID(Context mContext) {
        try {
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // Returned as the platform gives it, without the "" normalisation the other getters
            // apply.
            return wifiInfo.getBSSID();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getBand() {
        // Lookup order is build.prop, then getprop, then Build.BRAND.
        String band = getCoreInfo(sysBillbrand);
        if (TextUtils.isEmpty(band)) {
            if (TextUtils.isEmpty(band = getProcess(sysBillbrand))) {
                band = Build.BRAND;
            }
        }
        return band == null ? "" : band;

    }

    public static Double getBattery(Context context) {
        double mBatteryCapacity = 0.0;

        try {
            // Reads the battery design capacity through the hidden PowerProfile class by
            // reflection. Any failure returns 0.0.
            Class<?> powerProfileClass = Class.forName("com.android.internal.os.PowerProfile");

            Object powerProfile = powerProfileClass.getConstructor(Context.class).newInstance(context);

            Method method = powerProfileClass.getDeclaredMethod(
                    "getAveragePower", String.class);
            method.setAccessible(true);

            mBatteryCapacity = (Double) method.invoke(powerProfile,
                    "battery.capacity");

        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
        }
        return mBatteryCapacity;

    }

    public static String getBoard() {
        String t = "";
        t = getCoreInfo(sysBillbord);
        t = Build.BOARD;
        if (TextUtils.isEmpty(t)) {
            if (TextUtils.isEmpty(t = getProcess(sysBillbord))) {
                t = Build.BOARD;
            }
        }
        return t == null ? "" : t;
    }

    public static String getCoreInfo(String str) {
        String result = "";
        BufferedReader bufferedReader = null;
        InputStreamReader inputStreamReader = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(syspath);
            inputStreamReader = new InputStreamReader(fileInputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            // Matches lines of the form key=value. For "ro.product.model" the line
            // "ro.product.model=X1 " gives "X1". When the key is absent, the result stays "".
            String keyValue = str.trim() + "=";
            String readLine = null;
            while (true) {
                readLine = bufferedReader.readLine();
                if (readLine == null) {
                    readLine = "";
                    break;
                }
                if (readLine.startsWith(keyValue)) {
                    break;
                }
            }
            result = readLine.substring(keyValue.length()).trim();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // If this throws, for example without phone permission, the previous static value is
            // kept and returned when non-empty.
            deviceId = tm.getDeviceId();
        } catch (Throwable localThrowable) {
        }
        if (deviceId != null && deviceId.length() > 0) {

        } else {
            deviceId = "";
        }
        return deviceId;
    }

    public static JSONObject getId(Context context) {
        JSONObject result = new JSONObject();

        try {
            String imei = "";
            String imsi = "";
            String adid = "";
            String mac = "";
            String serial = "";

            // An identifier is read only when its DeviceInfo flag is non-zero; otherwise its key
            // is still written with "".
            imei = DeviceInfo.imei != 0 ? getDeviceId(context) : "";
            imsi = DeviceInfo.imsi != 0 ? getSubscriberId(context) : "";
            adid = DeviceInfo.adid != 0 ? getAndroid(context) : "";
            mac = DeviceInfo.mac != 0 ? getMacAddress(context) : "";
            serial = DeviceInfo.serial != 0 ? Build.SERIAL : "";

            result.put("imei", imei);
            result.put("imsi", imsi);
            result.put("adid", adid);
            result.put("mac", mac);
            result.put("serial", serial);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return result;
    }

    public static String getMacAddress(Context context) {
        String result = "";
        try {
            if (TextUtils.isEmpty(result)) {
                if (TextUtils.isEmpty(result)) {
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    result = wifiInfo.getMacAddress();
                }
                if (result != null) {
                    // Lower-cased so "AA:BB:CC" and "aa:bb:cc" give the same string.
                    result = result.toLowerCase();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result == null ? "" : result;
    }

    public static String getModel() {
        String model = getCoreInfo(sysBillpd);
        if (TextUtils.isEmpty(model)) {
            if (TextUtils.isEmpty(model = getProcess(sysBillpd))) {
                model = Build.MODEL;
            }
        }
        return model == null ? "" : model;
    }

    public static String getProcess(String str) {
        String result = "";
        BufferedReader bufferedReader = null;
        try {
            String keyValue = "";
            // getprop prints lines such as "[ro.product.brand]: [abc]". The brackets around the
            // key stop a longer property name that shares the prefix from matching.
            String keyStr = "[" + str + "]";
            String line = null;
            ProcessBuilder cmd;
            cmd = new ProcessBuilder("getprop");
            // Error output joins the read stream; such lines never start with the key and are
            // skipped.
            cmd.redirectErrorStream(true);
            java.lang.Process process = cmd.start();
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            while ((line = bufferedReader.readLine()) != null) {
                if (line.startsWith(keyStr)) {
                    // The value lies between the last '[' and the last ']', so the example gives
                    // "abc".
                    int start = line.lastIndexOf("[") + 1;
                    int end = line.lastIndexOf("]");
                    // start != 0 means a '[' was found. start == end allows an empty value "[]".
                    if (start <= end && start != 0 && -1 != end) {
                        keyValue = line.substring(start, end);
                        keyValue = keyValue.trim();
                        break;
                    }
                }
            }
            result = keyValue;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return result;
    }

    public static ArrayList<String> getRunningApp(Context context) {
        ArrayList<String> pkg = new ArrayList<>();
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // Works only before API 21; later releases always get an empty list. Up to 100 tasks are
        // read, this app's package is left out, and duplicates are kept.
        if (currentapiVersion < 21) {
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

                List<ActivityManager.RunningTaskInfo> runTask = am.getRunningTasks(100);
                int count = runTask.size();
                if (count > 0) {
                    String myPackge = context.getPackageName();
                    for (ActivityManager.RunningTaskInfo task : runTask) {
                        String pkgname = task.topActivity.getPackageName();
                        if (!myPackge.equals(pkgname)) {
                            pkg.add(pkgname);
                        }
                    }

                }

            } catch (Throwable e) {
            }
        }

        return pkg;

    }

    @SuppressLint("MissingPermission")
    public static String getSubscriberId(Context context) {
        String subsid = "";
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            subsid = tm.getSubscriberId();
        } catch (Throwable t) {

        }
        // Null and empty both become "".
        if (subsid == null || subsid.length() <= 0) {
            subsid = "";
        }
        return subsid;
    }

    public static JSONObject getTerminalInfo(Context context) {
        JSONObject terminal = new JSONObject();

        try {
            terminal.put("brand", getBand());
            terminal.put("model", getModel());
            terminal.put("board", getBoard());
            terminal.put("device", android.os.Build.DEVICE);
            terminal.put("product", android.os.Build.PRODUCT);
            terminal.put("bt", android.os.Build.BOOTLOADER);
            DisplayInfo.initAll(context);
            // Formatted as width*height, for example 1080*2340; gives 0*0 if no size was ever
            // read.
            String disp = DisplayInfo.width + "*" + DisplayInfo.height;

            terminal.put("display", disp);
            terminal.put("dpi", DisplayInfo.dpi);
            // Capacity is truncated, so 3000.7 becomes 3000.
            terminal.put("bat", getBattery(context).intValue());
            terminal.put("cpu", CpuInfo.getCpu(context));
            terminal.put("mem", StorageInfo.getMem(context));

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return terminal;
    }

    public static boolean isConnectVPN(Context context) {
        List nets = new ArrayList();
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());

            for (NetworkInterface netint : interfaces) {
                if (netint.isUp()) {
                    nets.add(netint.getName());
                }
            }

        } catch (Exception e) {
        }
        // True only when an interface named exactly tun0 is up. Other tunnel names give false. An
        // enumeration failure gives false unless tun0 was already seen.
        return nets.contains("tun0");
    }

    public static String location(Context context) {
        String location = "";
        try {
            String provider = "";
            LocationManager mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location mLocation = null;
            List<String> providerList = mLocationManager.getProviders(true);
            // GPS is preferred over network.
            if (providerList.contains(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            } else if (providerList.contains(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            }
            // With neither provider enabled, the empty name is passed on. An exception or a null
            // location leaves the result "".
            mLocation = mLocationManager.getLastKnownLocation(provider);
            if (mLocation != null) {
                double lon = mLocation.getLongitude();
                double lat = mLocation.getLatitude();
                // Longitude comes first, as in "12.5,41.9".
                location = lon + "," + lat;
            }
        } catch (Exception e) {
        }
        return location;
    }

    /**
     * Property keys, read from build.prop as "key=value" and from getprop as "[key]: [value]".
     */
    private static final String buildfp = "ro.build.fingerprint";
    private static final String sysBillbrand = "ro.product.brand";
    private static final String sysBillpd = "ro.product.model";
    private static final String sysBillbord = "ro.board.platform";
    private static final String syspath = "/system/build.prop";

}
