/*
 * Wraps package-level actions and queries: installing an APK file, uninstalling, reading an
 * archive's package info, checking installation, opening a store search or launching an app, and
 * finding the foreground package. Contexts come from ActivityTracker. getTopPackageName prefers
 * usage statistics when the usage-stats app op is allowed and the API level is 22 or higher,
 * trying aggregated UsageStats first and the raw event stream second, and falls back to
 * ActivityManager when these give nothing.
 */
package com.yj.mcsdk.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.yj.mcsdk.manager.ActivityTracker;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public class PackageUtils {
    public static boolean installApk(File file) {
        // Each intent here is checked with resolveActivity before starting, so a device with no
        // handler gets false instead of ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 24 a file Uri in an intent throws FileUriExposedException, so the file is
        // shared as a FileProvider content Uri with read permission granted; the authority, the
        // host package name plus the fixed suffix, must match the provider declared in the
        // manifest.
        if (Build.VERSION.SDK_INT >= 24) {
            //添加读取权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // 参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致，参数3  共享的文件
            Uri apkUri = FileProvider.getUriForFile(ActivityTracker.getAppContext(), ActivityTracker.getApplication().getPackageName() + ".mcsdk_core.fileProvider", file);
            //设置intent的数据和类型
            String type = "application/vnd.android.package-archive";
            intent.setDataAndType(apkUri, type);
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        PackageManager manager = ActivityTracker.getAppContext().getPackageManager();
        ResolveInfo info = manager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null) {
            return false;
        }
        // FLAG_ACTIVITY_NEW_TASK set above lets this start even when the current context is not an
        // activity.
        ActivityTracker.getCurrentContext().startActivity(intent);
        return true;
    }

    /**
     * 删除app
     *
     * @param packageName
     * @return
     */
    public static boolean uninstallPackage(String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE);
        // The package scheme Uri names the app to remove; resolution here uses flags 0, unlike the
        // MATCH_DEFAULT_ONLY used for install.
        Uri packageURI = Uri.parse("package:" + packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(packageURI);
        PackageManager manager = ActivityTracker.getAppContext().getPackageManager();
        ResolveInfo info = manager.resolveActivity(intent, 0);
        if (info == null) {
            return false;
        }
        // Started from the Application context, which relies on FLAG_ACTIVITY_NEW_TASK.
        ActivityTracker.getApplication().startActivity(intent);
        return true;
    }


    public static PackageInfo getApkPackageInfo(File file) {
        // Parses an APK file that need not be installed, asking for its components and signatures;
        // the result is null when the file cannot be parsed.
        return ActivityTracker.getAppContext().getPackageManager()
                .getPackageArchiveInfo(file.getPath(), PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS
                        | PackageManager.GET_SERVICES | PackageManager.GET_PROVIDERS | PackageManager.GET_SIGNATURES);
    }

    public static boolean isPackageInstalled(String paramString) {

        // Null or empty names are false without asking PackageManager; an unknown name throws
        // NameNotFoundException, which also maps to false.
        if (TextUtils.isEmpty(paramString))
            return false;

        try {

            PackageManager packageManager = ActivityTracker.getApplication().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(paramString, 0);
            if (packageInfo == null) {
                return false;
            } else {
                return true;
            }

        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
            return false;
        }

    }

    private static boolean isUsageSettingsAvailable() {
        PackageManager packageManager = ActivityTracker.getApplication().getPackageManager();
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // True when at least one activity handles the usage access settings screen.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * 获取访问权限
     *
     * @return true:已经获取权限
     * false:未获取权限
     */
    public static boolean hasUsageStatsPermission() {

        // Devices without that screen are reported as granted, so getTopPackageName goes on to
        // query usage stats there.
        if (!isUsageSettingsAvailable()) {
            return true; // No settings available, call it granted.
        }

        // mode starts at 0, the value of AppOpsManager.MODE_ALLOWED, so below API 19 the check
        // reports granted.
        int mode = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOps = (AppOpsManager) ActivityTracker.getApplication().getSystemService(Context.APP_OPS_SERVICE);
            String operation = AppOpsManager.OPSTR_GET_USAGE_STATS;
            int myUid = android.os.Process.myUid();
            String packageName = ActivityTracker.getApplication().getPackageName();
            // Reads the op for this app's own uid and package; MODE_DEFAULT and every mode other
            // than MODE_ALLOWED count as not granted.
            mode = appOps.checkOp(operation, myUid, packageName);
        }
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * 打开访问配置界面
     */
    public static void openUsageAccessSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        PackageManager manager = ActivityTracker.getAppContext().getPackageManager();
        ResolveInfo info = manager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info != null) {
            // 9527 is the request code the calling activity receives in onActivityResult; nothing
            // starts if no settings screen resolves.
            activity.startActivityForResult(intent, 9527);
        }
    }


    public static void openMarket(String packageName, String appName) {
        try {
            // Searches the market scheme for appName, restricted to packageName as the handling
            // app; if starting throws, for example when that package has no matching activity,
            // launchApp opens packageName itself.
            Uri uri = Uri.parse(String.format(Locale.CHINA, "market://search?q=%s", appName));
            Intent permIntent = new Intent(Intent.ACTION_VIEW, uri);
            permIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            permIntent.setPackage(packageName);
            ActivityTracker.getApplication().startActivity(permIntent);
        } catch (Exception ex) {
            launchApp(packageName);
        }
    }


    public static void launchApp(String packName) {
        try {
            PackageManager packageManager = ActivityTracker.getApplication()
                    .getPackageManager();
            // getLaunchIntentForPackage is null for packages not installed or without a launcher
            // activity, and then nothing happens.
            Intent intent = packageManager.getLaunchIntentForPackage(packName);

            if (intent == null) {
                return;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityTracker.getCurrentContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断指定包名是否为当前前台应用
     *
     * @return boolean
     */
    public static boolean isCurrentApp(String packageName) {
        // getTopPackageName can return null, so an unknown foreground package reads as false.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        String pakName = getTopPackageName();
        return packageName.equals(pakName);
    }

    /**
     * 获取当前运行的应用包名，存在局限性
     *
     * @param context
     * @return
     */
    private static String getTopPackageLegacy(Context context) {
        String pkgName = null;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Above API 20 the first running process with foreground importance is taken, using
            // its first package; older versions read the top activity of the most recent task.
            if (Build.VERSION.SDK_INT > 20) {
                List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
                if (pids != null) {
                    for (ActivityManager.RunningAppProcessInfo info : pids) {
                        if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            if (info.pkgList.length > 0) {
                                pkgName = info.pkgList[0];
                            }
                            break;
                        }
                    }
                }
            } else {
                List<ActivityManager.RunningTaskInfo> pids = am.getRunningTasks(1);
                if (pids == null || pids.size() == 0) {
                    return null;
                }
                ComponentName componentName = pids.get(0).topActivity;
                pkgName = componentName.getPackageName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pkgName;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    private static String getTopPackageByStats() {
        // Aggregated stats are tried first, and the event stream only when they give no name.
        String topPackageName = queryUsageStatsPackage();

        if (TextUtils.isEmpty(topPackageName)) {
            topPackageName = queryUsageEventsPackage();
        }
        return topPackageName;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    private static String queryUsageStatsPackage() {
        String topPackageName = null;
        try {
            UsageStatsManager usm = (UsageStatsManager) ActivityTracker.getApplication().getSystemService(Context.USAGE_STATS_SERVICE);
            long endTime = System.currentTimeMillis();
            // Looks back one hour; daily buckets can carry last-used times outside that window, so
            // those entries are skipped below.
            long beginTime = endTime - 60 * 60 * 1000;
            List<UsageStats> usageStatsList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, beginTime, endTime);
            if (usageStatsList != null && !usageStatsList.isEmpty()) {
                // Keyed by last-used time in milliseconds so the newest sorts last; two packages
                // with the same time collapse to one, the later put winning.
                TreeMap<Long, UsageStats> usageStatsMap = new TreeMap<>();
                for (UsageStats usageStats : usageStatsList) {
                    if (usageStats.getLastTimeUsed() > endTime || usageStats.getLastTimeUsed() < beginTime) {
                        continue;
                    }
                    usageStatsMap.put(usageStats.getLastTimeUsed(), usageStats);
                }
                if (!usageStatsMap.isEmpty()) {
                    Field lastEvent = null;
                    // Walks from newest to oldest and stops at the first entry whose mLastEvent,
                    // read by reflection and looked up once, equals MOVE_TO_FOREGROUND; a lookup
                    // or access failure ends the walk early.
                    Iterator<Long> iterator = usageStatsMap.navigableKeySet().descendingIterator();
                    while (iterator.hasNext()) {
                        UsageStats usageStats = usageStatsMap.get(iterator.next());
                        if (usageStats == null) {
                            continue;
                        }
                        if (lastEvent == null) {
                            try {
                                lastEvent = UsageStats.class.getField("mLastEvent");
                            } catch (NoSuchFieldException e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                        int lastEventValue;
                        try {
                            lastEventValue = lastEvent.getInt(usageStats);
                        } catch (IllegalAccessException e) {
                            break;
                        }
                        if (lastEventValue == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                            topPackageName = usageStats.getPackageName();
                            break;
                        }
                    }
                    // With no match, the most recently used package is taken instead.
                    if (TextUtils.isEmpty(topPackageName)) {
                        UsageStats topUsageStats = usageStatsMap.get(usageStatsMap.lastKey());
                        if (topUsageStats != null) {
                            topPackageName = topUsageStats.getPackageName();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return topPackageName;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    private static String queryUsageEventsPackage() {
        UsageStatsManager usm = (UsageStatsManager) ActivityTracker.getApplication().getSystemService(Context.USAGE_STATS_SERVICE);
        long endTime = System.currentTimeMillis();
        // Same one-hour window as the stats query; events arrive in order and each qualifying
        // MOVE_TO_FOREGROUND overwrites the result, so the latest one wins.
        long beginTime = endTime - 3600 * 1000;

        UsageEvents usageEvents = usm.queryEvents(beginTime, endTime);
        String topPackageName = null;
        if (usageEvents != null) {
            UsageEvents.Event event = new UsageEvents.Event();
            while (usageEvents.hasNextEvent()) {
                usageEvents.getNextEvent(event);
                if (event.getTimeStamp() > endTime || event.getTimeStamp() < beginTime) {
                    continue;
                }
                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    String packageName = event.getPackageName();
                    String className = event.getClassName();
                    // Only events whose class name contains the package name count; example:
                    // package a.b with class a.b.Main qualifies, while a class named under another
                    // package is skipped.
                    if (className != null && packageName != null && className.contains(packageName)) {
                        topPackageName = packageName;
                    }
                }
            }
        }
        return topPackageName;
    }

    public static String getTopPackageName() {
        String pkgName = null;
        // Stats are used only with usage access and API 22 or higher; an empty result from them
        // falls back to the ActivityManager query.
        if (PackageUtils.hasUsageStatsPermission() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            pkgName = PackageUtils.getTopPackageByStats();
        }
        if (TextUtils.isEmpty(pkgName)) {
            pkgName = PackageUtils.getTopPackageLegacy(ActivityTracker.getAppContext());
        }
        return pkgName;
    }
}
