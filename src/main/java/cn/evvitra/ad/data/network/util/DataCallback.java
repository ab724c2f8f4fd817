package cn.evvitra.ad.data.network.util;

/**
 * 聚合服务器请求的回调：成功带回解析后的数据，失败带回错误码和信息
 */
public abstract class DataCallback<T> {

    public abstract void onSuccess(T data);

    public void onError(int code, String msg) {
    }
}
