/*
 * Carries one status report for a native ad: the ad id plus a click code, a download code and a
 * progress value, as received by NativeAdStatusChangeListener.onAdStatusChange. It is a mutable
 * holder: the constructor sets every field, each setter can change it later, and no value is
 * checked.
 */
package show.vion.cn.vlion_ad_inter.javabean;

/**
 * @类名: NativeAdStateData
 * @包名: show.vion.cn.vlion_ad_inter.javabean
 * 备注：状态数据
 */
public class NativeAdStateData {

    private String adId;

    /*
     * 点击点 参数规则
     * 位运算
     * 1,2,4,8,16*//*
     1从左到右 1代表开始点 2代表 结束点 3 代表开始和结束点都存在点击 4 代表中间点
     * */
    private int clickedType;

    /*
     * 下载参数规则
     1开始 2 完成安装 3完成下载 4开始安装 5取消下载*/
    private int downloadType;

    /*
     * 下载进度*/
    private int downloadProgress;

    public NativeAdStateData(String adId, int clickedType, int downloadType, int downloadProgress) {
        this.adId = adId;
        this.clickedType = clickedType;
        this.downloadProgress = downloadProgress;
        this.downloadType = downloadType;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public int getClickedType() {
        return clickedType;
    }

    /**
     * The click code is a bit set: 3 is 1|2, meaning start and end were both clicked, and
     * (clickedType & 4) != 0 tests for a middle point.
     */
    public void setClickedType(int clickedType) {
        this.clickedType = clickedType;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public int getDownloadType() {
        return downloadType;
    }

    /**
     * Expects the codes 1 to 5 listed on the field, but any other int is stored unchanged.
     */
    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    @Override
    public String toString() {
        return "NativeAdStateData{" +
                "adId='" + adId + '\'' +
                ", clickedType=" + clickedType +
                ", downloadType=" + downloadType +
                ", downloadProgress=" + downloadProgress +
                '}';
    }
}
