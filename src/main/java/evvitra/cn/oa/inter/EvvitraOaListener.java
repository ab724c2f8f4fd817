package evvitra.cn.oa.inter;

/**
 * 类名: EvvitraOaListener
 * 包名: evvitra.cn.oa.inter
 * 备注：
 */
public interface EvvitraOaListener {
    /**
     * 设备是否开启oa.
     *
     * @param onSupport true表示开启. false表示关闭
     * @param oaid      调用OAID必须,OAID和Google Service ID都是一个
     */
    public void onSupport(boolean onSupport, String oaid);

    /**
     * 错误回调
     *
     * @param message
     */
    public void onError(String message);


}
