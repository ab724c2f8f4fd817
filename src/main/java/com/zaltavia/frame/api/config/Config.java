/*
 * Keeps shared string keys for request parameters and integer codes for activity results, location
 * status and other flags, all as compile-time constants.
 */
package com.zaltavia.frame.api.config;

public class Config {

    /**
     * 请求参数相关key
     */
    public static final String URL = "url";
    public static final String TOKEN = "token";
    public static final String UID = "uid";
    public static final String MOBILE_VALUE = "value";   //键盘输入的电话
    public static final String TITLE = "title";
    public static final String LEVER = "level";    //下拉列表中改变的级别
    public static final String OBJ = "obj";
    public static final String APPVERSION = "appVersion";


    /**
     * 0x65 is 101, one below DEFAULT_REQUESTCODE (102), so the default result and request codes
     * never compare equal.
     */
    public static final int DEFAULT_RESULTCODE = 0x65;
    public static final int DEFAULT_REQUESTCODE = 102;


    public static final int LOCATION_GPS = 61;     //判断该设备支持GPS定位
    public static final int LOCATION_NETWORK = 161;     //判断该设备支持Network定位

    public static final int LOCATION_NETWORK_EXCEPTION = 63;  //判断当前网络异常
    public static final int LOCATION_NETWORK_CONNECT_FAIL = 68; //判断当前网络连接失败

    /**
     * Each int code in this class has a distinct value, so any of them can share one switch
     * without clashing cases.
     */
    public static final int LOADING_ADVERTISING = 9999;

    public static final int CHECK_NETWORK_CONNECT_FLAG = 1100;  //检查网络状态前标签
    public static final int SEND_LOCATION_TO_SERVICE = 1101;  //将检测到得位置信息发送给后台
    public static final int NOTIFICATIO_GPS_NOT_OPEN = 1105;   //手机App未开启GPS定位权限

}
