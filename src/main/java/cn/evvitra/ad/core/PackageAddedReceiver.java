package cn.evvitra.ad.core;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.evvitra.ad.data.network.util.HttpRequestHelper;
import cn.evvitra.ad.utils.AdContextUtil;
import cn.evvitra.ad.utils.ObjectSaveUtil;
import cn.evvitra.ad.utils.download.DownloadInfo2;

/**
 * 安装广播接收器，安装成功后上报并清理下载记录
 */
public class PackageAddedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context mcontext, Intent intent) {
        // Falls back to -1 when the extra is absent, and the removal below then uses the key "-1".
        long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            DownloadInfo2 info = (DownloadInfo2) ObjectSaveUtil.getObject(mcontext, "data");
            // With no saved download record, nothing is reported and nothing is cleared.
            if (ObjectSaveUtil.getObject(mcontext, "data")== null) {
                return;
            }
            // Reports and cleans up only when the saved extra equals the installed package name, which is
            // the scheme-specific part of the package: URI; another app's install leaves the record.
            if (info.getExtra().equals(intent.getData().getSchemeSpecificPart())) {
                if(info.getApkNameRaw() != null){
                    //上报安装成功
                    HttpRequestHelper.submitBehavior(info.getApkNameRaw());
                }

                ObjectSaveUtil.removeObject(mcontext, String.valueOf(downId));
                ObjectSaveUtil.removeObject(mcontext, "data");
                AdContextUtil.deleteBaseFiles(mcontext);
            }
        }
    }
}
