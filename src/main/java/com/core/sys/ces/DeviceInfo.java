package com.core.sys.ces;

/**
 * Which fingerprint parts the collectors read (CpuInfo, StorageInfo, PhoneInfo.getId): a part whose
 * flag is 0 is left out.
 */
public class DeviceInfo {
    public static int cpu = 1;
    public static int mem = 1;
    public static int imei = 1;
    public static int imsi = 1;
    public static int adid = 1;
    public static int mac = 1;
    public static int serial = 1;
}
