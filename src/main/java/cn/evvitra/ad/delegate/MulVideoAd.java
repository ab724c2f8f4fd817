/*
 * Video ad adapter. initEvvitraMulVideoView fetches ad data for the slot; for a video response
 * (vtype 2) with a URL it downloads the file and writes it into the "evvitra" cache directory
 * under a generated name. A successful write marks the ad ready, records loadTime, calls
 * onLoadVideo and reports the download-success trackers. isReady needs fetched data, a written
 * video and an age of at most 15 minutes. onShow then starts VideoViewActivity with the
 * orientation, data and file name. fetchedAdData, videoReady, videoName and loadTime are shared by
 * these callbacks.
 */
package cn.evvitra.ad.delegate;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.evvitra.ad.base.VideoBaseManager;
import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.data.network.model.BaseData;
import cn.evvitra.ad.data.network.util.DataCallback;
import cn.evvitra.ad.data.network.util.FileDownloadCallback;
import cn.evvitra.ad.data.network.util.HttpRequestHelper;
import okhttp3.ResponseBody;
import cn.evvitra.ad.utils.AdContextUtil;
import cn.evvitra.ad.utils.ConnectivityUtils;
import cn.evvitra.ad.view.video.VideoViewActivity;

import java.io.File;
import java.util.List;
import java.util.Random;

import show.vion.cn.vlion_ad_inter.javabean.MulAdData;

/**
 * 多平台视频广告实现
 */
public class MulVideoAd extends VideoBaseManager {
    /**
     * Set when a response succeeds and an activity exists; initEvvitraMulVideoView does not clear
     * it.
     */
    private BaseData fetchedAdData;
    private boolean videoReady = false;
    private String videoName;
    /**
     * Time of the last successful cache write, used by isReady to measure the video's age.
     */
    private long loadTime;
    private int orientation;
    /**
     * 根据orientation自定义跳转横竖屏视频播放页面
     */
    public MulVideoAd(Activity activity, MulAdData.DataBean data,int adOrientation,int type) {
        this.activity = activity;
        orientation = adOrientation;
        adData = data;
        if (adData != null) {
            appId = adData.getAppid();
            posId = adData.getSlotid();
        }
        prefix = "V_";
    }

    /**
     * 请求广告数据，视频类广告下载视频素材
     */
    @Override
    public void initEvvitraMulVideoView() {
        // Clears readiness so isReady reports false until the new download is written.
        videoReady = false;
        videoName = "";
        loadTime = 0;
        HttpRequestHelper.fetchAdData(activity, posId, 14, ADManager.getAppInfo().getAppid(), BaseData.class,
                new DataCallback<BaseData>() {
                    @Override
                    public void onSuccess(BaseData data) {
                        if (data!=null){
                            final int status = data.getStatus();
                            // Status 0 or 101 counts as success; if the response is not a video or
                            // has no URL, nothing further happens and no callback fires.
                            if (status == 0 || status == 101) {//成功
                                if (activity != null) {
                                    fetchedAdData = data;
                                    if (2 == data.getVtype()) {// 视频广告
                                        if (data.getVideo() != null && !TextUtils.isEmpty(data.getVideo().getVurl())) {
                                            downloadVideo(data.getVideo().getVurl());
                                        }
                                    }
                                }
                            } else if (status == 102) {//没有广告
                                // The status is used both as the code and as the message text,
                                // e.g. status 102 gives code 102 and message "102".
                                handleRequestFailed(posId, data != null ? data.getStatus() : 102, "" + (data != null ? "" + data.getStatus() : "暂无广告"));
                            } else {//其他失败
                                handleRequestFailed(posId, data != null ? data.getStatus() : 102, "" + (data != null ? "" + data.getStatus() : "暂无广告"));
                            }
                        }else{
                            // A null response is reported with code 2.
                            handleRequestFailed(posId, data != null ? data.getStatus() : 2, "" + (data != null ? "" + data.getStatus() : "资源未加载"));
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        handleRequestFailed(posId, errorCode, errorMessage);
                    }
                });
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public boolean isReady() {
        boolean isReady = false;
        if (fetchedAdData != null && videoReady) {
            isReady = true;
            // The cached video expires 900000 ms (15 minutes) after it was written. On expiry the
            // whole "evvitra" cache directory is cleared, not just this file.
            long time = System.currentTimeMillis() - loadTime;
            // E.g. a video written at time t and checked at t + 900001 ms is no longer ready, and
            // the directory is wiped.
            if (time > 900000L) {
                isReady = false;
                AdContextUtil.deleteFilesInDir(AdContextUtil.getDirectory(activity, "evvitra"));
            }
        }
        return isReady;
    }


    @Override
    public void onDestroy() {
        if (listener != null) {
            listener = null;
        }
    }

    @Override
    public void onShow() {
        // Calling isReady here can itself clear the cache of an expired video.
        if (fetchedAdData != null && isReady()) {
            if (!TextUtils.isEmpty(videoName)) {
                String name = AdContextUtil.getDirectory(activity, "evvitra") + videoName.concat(".mp4");
                File file = new File(name);
                // If the cached file is gone, nothing is shown and no callback fires.
                if (!file.exists()) {
                    return;
                }
                // FLAG_ACTIVITY_NEW_TASK lets the player start as a new task; the activity
                // receives only the file name and rebuilds the path.
                activity.startActivity(new Intent(activity, VideoViewActivity.class)
                        .putExtra("adOrientation", orientation)
                        .putExtra("data", fetchedAdData)
                        .putExtra("videoName", videoName)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }

    /**
     * 下载视频
     */
    private void downloadVideo(String vurl) {
        HttpRequestHelper.downloadFile(vurl, new FileDownloadCallback() {
            @Override
            public void onSuccess(ResponseBody body) {
                // The name is set before the write finishes; onShow appends ".mp4" to it to find
                // the file in the "evvitra" directory.
                videoName = generateVideoName();
                AdContextUtil.writeVideoToEvvitra(activity, body, videoName, new AdContextUtil.CacheWriteCallback() {
                    @Override
                    public void onResult(boolean isSuccess) {
                        // If no ad data is present, the write result is ignored.
                        if (fetchedAdData == null) {
                            return;
                        }
                        if (isSuccess) {
                            videoReady = true;
                            loadTime = System.currentTimeMillis();
                            if (listener != null) {
                                listener.onLoadVideo(posId);
                            }
                            // A null position sends the success URLs without placeholder
                            // substitution.
                            reportTrackingUrls(fetchedAdData.getVideo().getVm_d_succ(), null);
                        } else {
                            // A failed write is reported with code 8, using the tag id or an empty
                            // string.
                            handleRequestFailed(TextUtils.isEmpty(fetchedAdData.getTagid()) ? "" : fetchedAdData.getTagid(),
                                    8,
                                    "视频类广告写入缓存异常");
                        }
                    }
                });

            }

            @Override
            public void onFailure() {
                if (listener != null) {
                    // Reached only when a listener exists: with a network the failure goes to
                    // onVideoPlayFailed with code 7, otherwise to handleRequestFailed with code 0.
                    if (ConnectivityUtils.isNetworkAvailable(activity)) {
                        listener.onVideoPlayFailed(TextUtils.isEmpty(fetchedAdData.getTagid()) ? "" : fetchedAdData.getTagid(),
                                7,
                                "视频类广告请求缓存异常");
                    } else {
                        handleRequestFailed(TextUtils.isEmpty(fetchedAdData.getTagid()) ? "" : fetchedAdData.getTagid(),
                                0,
                                "网络异常");
                    }
                }
            }
        });
    }

    private String generateVideoName() {
        // The millisecond time and a random number 0 to 9999 are joined as text, e.g. time 1000
        // and 42 give "100042".
        return String.valueOf(System.currentTimeMillis())
                .concat(String.valueOf(new Random().nextInt(10000)));
    }

    /**
     * With a position of "3", a URL holding __PLAY_MSEC__ is sent with 3000 in its place; the
     * position must parse as an integer. A null position sends each URL unchanged.
     */
    private void reportTrackingUrls(List<String> urls, String currentPosition) {
        if (urls != null && urls.size() > 0) {
            for (int i = 0; i < urls.size(); i++) {
                String url = urls.get(i);
                if (currentPosition != null) {
                    if (urls.get(i).contains("__PLAY_SEC__")) {
                        url = urls.get(i).replaceAll("__PLAY_SEC__", currentPosition);
                    }
                    if (urls.get(i).contains("__PLAY_MSEC__")) {
                        url = urls.get(i).replaceAll("__PLAY_MSEC__", String.valueOf(Integer.parseInt(currentPosition) * 1000));
                    }
                }
                HttpRequestHelper.submitBehavior(url);
            }
        }
    }

}
