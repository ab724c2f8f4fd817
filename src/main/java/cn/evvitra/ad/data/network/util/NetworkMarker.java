package cn.evvitra.ad.data.network.util;

/**
 * 标记一次下载请求（RestAdapterUtil.getDownloadService）
 */
public interface NetworkMarker {
}
