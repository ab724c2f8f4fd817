package cn.zenbedex.android.bugly.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import cn.zenbedex.android.shell.device.StringDecoder;

import java.util.Arrays;

public class DeviceInfo {

    private static String CHANNEL = StringDecoder.decode("", "", "");

    private static String APP_KEY = StringDecoder.decode("", "", "");

    private static String PACKAGE_NAME = StringDecoder.decode("", "", "");

    private static String VERSION_NAME = StringDecoder.decode("", "", "");

    /**
     * 获取app_key
     */
    public static String getAppKey() {
        return APP_KEY;
    }

    public static String getChannel() {
        return CHANNEL;
    }

    /**
     * 获取支持的ABI
     */
    public static String getSupportedAbis() {
        String[] abis = null;
        if (Build.VERSION.SDK_INT >= 21) {
            abis = Build.SUPPORTED_ABIS;
        } else {
            abis = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        }
        return Arrays.toString(abis);
    }

    public static int getSourceType() {
        if (isAppKeyPackage()) {
            return 1;
        }
        return 2;
    }

    public static void init(Context context, String appKey, String channel) {
        CHANNEL = channel;
        APP_KEY = appKey;
        PACKAGE_NAME = context.getPackageName();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(PACKAGE_NAME, 0);
            VERSION_NAME = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static String getVersionName() {
        return VERSION_NAME;
    }

    public static boolean isAppKeyPackage() {
        return !TextUtils.isEmpty(APP_KEY)
                && APP_KEY.equals(PACKAGE_NAME);
    }

    public static String getPackageName() {
        return PACKAGE_NAME;
    }
}
