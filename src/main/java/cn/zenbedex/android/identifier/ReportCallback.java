package cn.zenbedex.android.identifier;

/**
 * 获取设备 id 结果的回调接口
 */
public interface ReportCallback {

    void onResult(ReportRecord reportRecord);
}
