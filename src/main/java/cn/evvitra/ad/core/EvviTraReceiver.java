/*
 * Finishes ad-triggered APK downloads and reports installs. On download completion it loads the
 * saved DownloadInfo2 for the download id, renames the APK after its package name, keeps that
 * record under the key "data", opens the system installer and submits the impression tracking.
 * When a package-added broadcast later names the same package, it submits the install tracking
 * value and deletes the saved records. Only one "data" record is kept, so a newer completed
 * download replaces one still awaiting install.
 */
package cn.evvitra.ad.core;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import cn.evvitra.ad.data.network.util.HttpRequestHelper;
import cn.evvitra.ad.utils.AdContextUtil;
import cn.evvitra.ad.utils.ObjectSaveUtil;
import cn.evvitra.ad.utils.download.DownloadInfo2;

import java.io.File;

/**
 * 下载广播类
 */
public class EvviTraReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 is the default when the intent has no download id. The lookup runs before the action
        // check, so a broadcast without that extra reads the record saved under "-1".
        long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        DownloadInfo2 downloadInfo = (DownloadInfo2) ObjectSaveUtil.getObject(context, String.valueOf(downloadApkId));
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            if (downloadApkId == -1) {
                return;
            }
            String apkPath = getApkPath(context, downloadInfo);
            // An empty path means no record, no file, or a failed cleanup before renaming; in
            // those cases nothing is installed or tracked.
            if (TextUtils.isEmpty(apkPath)) return;
            //安装新的apk
            installApk(context, apkPath);
            if (downloadInfo != null) {
                if (downloadInfo.getImpTracking() != null) {
                    // Impression tracking is submitted once the installer screen has been started,
                    // not after the install finishes.
                    HttpRequestHelper.submitBehavior(downloadInfo.getImpTracking());
                }
            }

        }
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            DownloadInfo2 packageNames = (DownloadInfo2) ObjectSaveUtil.getObject(context, "data");
            // Without a saved "data" record there is no pending install to match, so the broadcast
            // is ignored.
            if (ObjectSaveUtil.getObject(context, "data") == null)
                return;
            // Compares the stored package name with the added package, taken from the
            // scheme-specific part of the broadcast's package: URI.
            if (packageNames.getExtra().equals(intent.getData().getSchemeSpecificPart())) {
                if (packageNames.getApkNameRaw() != null) {
                    HttpRequestHelper.submitBehavior(packageNames.getApkNameRaw());
                }
                // Both records are removed so that a later install of the same package is not
                // reported again.
                ObjectSaveUtil.removeObject(context, String.valueOf(downloadApkId));
                ObjectSaveUtil.removeObject(context, "data");
            }
        }
    }

    private String getApkPath(Context context, DownloadInfo2 downloadInfo) {
        String apkName;
        //下载文件的保存目录
        String path = AdContextUtil.getBaseDirectory(context);
        if (downloadInfo == null || context.getPackageName() == null)
            return "";

        apkName = downloadInfo.getApkName();
        // The name is appended straight onto the base directory string with no separator added;
        // for example, the name demo gives base + "demo.apk".
        String apkPath = path + apkName.concat(".apk");
        String newApkPath = "";
        try {
            File file = new File(apkPath);
            if (!file.exists() || !file.isFile())
                return "";
            PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            // If the archive cannot be parsed, the original path is returned unrenamed and no
            // "data" record is saved.
            if (packageArchiveInfo == null) return apkPath;
            String packageName = packageArchiveInfo.applicationInfo.packageName;

            downloadInfo.setExtra(packageName);
            // Saving the record with the package name is what lets the package-added branch match
            // this download later.
            ObjectSaveUtil.saveObject(context, "data", downloadInfo);

            //按包名重命名apk
            newApkPath = path.concat(packageName).concat(".apk");
            File old = new File(newApkPath);
            // An existing file with the target name is deleted first. If that fails, the
            // downloaded file is deleted as well and an empty path is returned, so nothing is
            // installed.
            if (old.exists() && old.isFile()) {
                if (!old.delete()) {
                    file.delete();
                    return "";
                }
            }
            file.renameTo(new File(newApkPath));
        } catch (Exception exception) {
            // On any exception the original path is returned, so installing is still attempted
            // with the downloaded file.
            return apkPath;
        }
        return newApkPath;
    }

    //安装apk
    private void installApk(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri fileProvider = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(apkPath));
            intent.setDataAndType(fileProvider, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

}
