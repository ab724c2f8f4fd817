/*
 * Holds one snapshot of device data. create fills every field once from DeviceInfoUtils,
 * ConnectivityUtils and the local network interfaces, and the setters let callers patch values
 * later, which ADManager does for the OAID. Nothing refreshes on its own, so screen size, IP
 * address and connection type reflect the moment create ran.
 */
package cn.evvitra.ad.core;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import cn.evvitra.ad.utils.ConnectivityUtils;
import cn.evvitra.ad.utils.DeviceInfoUtils;

/**
 * 类的作用：设备信息
 */
public class DeviceInfo {
    // 终端类型
    private int type;
    // 设备类型名称
    private String model;
    // 设备品牌
    private String brand;
    // 设备操作系统版本
    private String osVersion;
    // 设备屏幕分辨率
    private String resolution;
    // OAID
    private String oaid;
    // 设备唯一标识码
    private String imei;
    // 安卓ID
    private String androidId;
    // 终端IP地址
    private String ipAddress;
    // 设备屏幕宽度
    private int screenWidth;
    // 设备屏幕高度
    private int screenHeight;
    // User Agent，即浏览器UA
    private String userAgent;
    // 连接类型
    private int connectionType;

    private DeviceInfo() {
    }

    /**
     * Walks each network interface and its addresses in enumeration order and returns the first
     * address that is IPv4 and not loopback, skipping IPv6. Returns an empty string when no such
     * address exists or when enumeration throws.
     */
    private static String getLocalIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static DeviceInfo create(Context context) {
        DeviceInfo deviceInfo = new DeviceInfo();
        // The type is fixed to 1 for every instance.
        deviceInfo.setType(1);
        deviceInfo.setModel(DeviceInfoUtils.getModel());
        deviceInfo.setBrand(DeviceInfoUtils.getBrand());
        deviceInfo.setOsVersion(DeviceInfoUtils.getOsVersion());
        // Width and height are joined by "*", so a screen size of {1080, 2340} gives "1080*2340".
        // Index 0 is treated as width and index 1 as height here and for screenWidth and
        // screenHeight below.
        deviceInfo.setResolution(DeviceInfoUtils.getScreenSize(context)[0] + "*" + DeviceInfoUtils.getScreenSize(context)[1]);
        // The OAID starts empty; ADManager fills it once its asynchronous lookup or setOaid
        // supplies a value.
        deviceInfo.setOaid("");
        deviceInfo.setAndroidId(DeviceInfoUtils.getAndroidId(context));
        deviceInfo.setImei(DeviceInfoUtils.getImei(context));
        deviceInfo.setIpAddress(getLocalIpAddress());
        deviceInfo.setScreenWidth(DeviceInfoUtils.getScreenSize(context)[0]);
        deviceInfo.setScreenHeight(DeviceInfoUtils.getScreenSize(context)[1]);
        // Stores 1 when ConnectivityUtils reports Wi-Fi and 2 otherwise.
        deviceInfo.setConnectionType(ConnectivityUtils.isWifi(context) ? 1 : 2);
        deviceInfo.setUserAgent(DeviceInfoUtils.getUserAgent(context));
        return deviceInfo;
    }

    public String getAndroidId() {
        return androidId;
    }

    public int getConnectionType() {
        return connectionType;
    }

    public String getImei() {
        return imei;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getModel() {
        return model;
    }

    public String getOaid() {
        return oaid;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getResolution() {
        return resolution;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getType() {
        return type;
    }

    public String getUserAgent() {
        return userAgent;
    }


    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
