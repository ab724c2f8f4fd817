/*
 * Collects device and network details for requests, reads the default WebView user agent, and
 * queues APK downloads through the system DownloadManager. The three static methods do not depend
 * on each other. getCommonMap fills the map the caller passes and returns that same map, adding
 * IMEI and MAC only when the matching permission is granted.
 */
package com.selmedex.sdk.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;

import java.io.File;
import java.util.HashMap;

public class StringUtils {
    //获取Android中默认的UserAgent  android 4.2也可以
    @RequiresApi (api = Build.VERSION_CODES.JELLY_BEAN_MR1)

    public static String getUserAgent(Context context) {
        // Below API 19 a WebView is built just to read its user agent; from API 19 the static
        // WebSettings call is used instead.
        if (Build.VERSION.SDK_INT < 19) {
            return new WebView(context).getSettings().getUserAgentString();
        }
        return WebSettings.getDefaultUserAgent(context);
    }


    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static HashMap<String, Object> getCommonMap(Context context, HashMap<String, Object> map) {

        // Writes into the caller's map and overwrites any of these keys already present.
        map.put("os_type", "1");
        map.put("os_version", DeviceUtils.getSDKVersionName());
        map.put("vendor", DeviceUtils.getManufacturer());
        map.put("model", DeviceUtils.getModel());
        map.put("screen_size_width", (ScreenUtils.getScreenWidth() + ""));
        map.put("screen_size_height", (ScreenUtils.getScreenHeight() + ""));

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            //imei 需要权限
            map.put("imei", IMEIUtils.getIMEI());
        }

        map.put("android_id",DeviceUtils.getAndroidID());
        // mac is added only when ACCESS_WIFI_STATE has been granted.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {

            map.put("mac", DeviceUtils.getMacAddress());
        }

        String netType="";
        String net = NetworkUtils.getNetworkType().name();

        // Maps the network type name to a code: WIFI gives 100, 2G, 3G and 4G give 2, 3 and 4, and
        // NO gives 0. Any other name leaves network_type as "".
        if ("NETWORK_WIFI".equals(net)) {
            netType = "100";
        } else if ("NETWORK_2G".equals(net)) {
            netType = "2";
        } else if ("NETWORK_3G".equals(net)) {
            netType = "3";
        } else if ("NETWORK_4G".equals(net)) {
            netType = "4";
        } else if ("NETWORK_NO".equals(net)) {
            netType = "0";
        }

        map.put("network_type", netType);


        String actiName=NetworkUtils.getNetworkOperatorName();

        String b="";
        // An empty operator name gives 0. A name containing 移动 gives 1, and one containing 电信
        // gives 2.
        if ("".equals(actiName)) {
            Log.e("tag", "0 未知的运营商");

            b="0";

        } else if (actiName.contains("移动")) {
            Log.e("tag", "1 移动");

            b="1";
        } else if (actiName.contains("电信")) {
            Log.e("tag", "2 电信");

            b="2";

        } else {
            // Any non-empty name containing neither 移动 nor 电信 lands here and is reported as 3.
            Log.e("tag", "3 联通");

            b="3";
        }
        map.put("operator_type", b);
        return map;
    }

    /**
     * 使用系统下载器下载
     *
     * @param context
     * @param url     下载链接地址
     * @param title   应用名称
     * @param path    下载到的地址
     */
    public static void downloadApk(Context context, String url, String title, String path) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The file goes to the given local path with the APK MIME type, so path must name a file
        // location, not a URL.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription("正在下载...");
        request.setMimeType("application/vnd.android.package-archive");
        // 设置为可被媒体扫描器找到
        request.allowScanningByMediaScanner();
        // 设置为可见和可管理
        request.setVisibleInDownloadsUi(true);
        //不允许漫游
        request.setAllowedOverRoaming(false);
        //下载到指定路径
        request.setDestinationUri(Uri.fromFile(new File(path)));
        //通知栏显示设置，以后一次为准
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The download id that enqueue returns is discarded, so this method gives the caller no
        // handle to query or cancel the download.
        downloadManager.enqueue(request);
    }

}
