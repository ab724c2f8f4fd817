package cn.evvitra.ad.utils.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

import cn.evvitra.ad.data.network.util.HttpRequestHelper;
import cn.evvitra.ad.utils.AdContextUtil;
import cn.evvitra.ad.utils.ObjectSaveUtil;

/**
 * 用系统 DownloadManager 下载广告应用；任务按下载 id 存起来，下载完成由 EvviTraReceiver 安装并上报
 */
public class DownloadUtils {

    public static long startDownload(Context context, DownloadInfo2 info) {
        if (context == null || info == null || TextUtils.isEmpty(info.getDownloadUrl())) {
            return -1;
        }
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (dm == null) {
            return -1;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(info.getDownloadUrl()));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationUri(Uri.fromFile(new File(AdContextUtil.getBaseDirectory(context), info.getApkName() + ".apk")));
        long id = dm.enqueue(request);
        ObjectSaveUtil.saveObject(context, String.valueOf(id), info);
        // 开始下载上报
        HttpRequestHelper.submitBehavior(info.getClickTracking());
        return id;
    }

    public static long startDownloadWithListener(Context context, DownloadInfo2 info, ProgressListener listener) {
        long id = startDownload(context, info);
        if (listener != null && id != -1) {
            listener.onProgress(0, 0);
        }
        return id;
    }
}
