package cn.evvitra.ad.utils.download;

/**
 * 下载进度：已下载字节、总字节
 */
public interface ProgressListener {
    void onProgress(int downloaded, int total);
}
