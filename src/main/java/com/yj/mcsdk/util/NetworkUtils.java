/*
 * Static helpers that report connectivity state, Wi-Fi connection details and scan results, and
 * convert IPv4 addresses between dotted strings and numbers. Every method reads the application
 * Context from ActivityTracker. getMacAddress tries the scan-result lookup first, then picks one
 * fallback by API level, and returns "unknown" when every source gives an empty string. Most
 * lookups catch their own exceptions and return "", false or null instead.
 */
package com.yj.mcsdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.yj.mcsdk.manager.ActivityTracker;

import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class NetworkUtils {
	
	
	/**
	 * 检查wifi是否连接
	 */
	public static Boolean isWifiConnected() {
		// Any exception while querying connectivity makes the result false.
		try {
			Context context = ActivityTracker.getAppContext();
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if ((networkInfo != null) && (networkInfo.isConnected())) {
				if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					return true;
				}
			}
		} catch (Exception e) {
			// ignore.
		}
		return false;
	}
	
	/**
	 * 用于返回WIFI是IP地址
	 */
	public static String getWifiIpAddress() {
		WifiInfo info = getWifiInfo();
		// WifiInfo stores the address with the first octet in the low byte, which is why longToIp
		// reads the low byte first; returns null when no WifiManager is available.
		return info != null ? longToIp(info.getIpAddress()) : null;
	}
	
	public static WifiInfo getWifiInfo() {
		// Get WiFi status
		Context context = ActivityTracker.getAppContext();
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return wifi != null ? wifi.getConnectionInfo() : null;
	}
	
	public static long ipToLong(String strIp) {
		String[] ip = strIp.split("\\.");
		return (Long.valueOf(ip[0]) << 24) | (Long.valueOf(ip[1]) << 16)
				| (Long.valueOf(ip[2]) << 8) | Long.valueOf(ip[3]);
	}
	
	public static String longToIp(long i) {
		StringBuffer sb = new StringBuffer();
		sb.append(String.valueOf(i & 0xff)).append(".").append(
				String.valueOf((i >> 8) & 0xff)).append(".").append(
				String.valueOf((i >> 16) & 0xff)).append(".").append(
				String.valueOf((i >> 24) & 0xff));
		return sb.toString();
	}
	
	/**
	 * 检测网络是否连接
	 */
	public static Boolean isNetworkConnected() {
		Context context = ActivityTracker.getAppContext();
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// True only when an active network exists and reports connected. Unlike isWifiConnected,
		// exceptions here are not caught.
		return !((networkInfo == null) || (!networkInfo.isConnected()));
	}
	
	/**
	 * 获取WIFI扫描结果
	 */
	public static List<?> getWifiScanResults() {
		Context context = ActivityTracker.getAppContext();
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return wifi != null ? wifi.getScanResults() : null;
	}
	
	/**
	 * 先读取扫描结果，为空时按系统版本从WifiInfo、系统文件或网络接口获取
	 */
	public static String getMacAddress() {
		String mac = getMacFromScanResults();
		if (TextUtils.isEmpty(mac)) {
			// The three branches cover every API level, so exactly one fallback runs whenever the
			// scan lookup returned "".
			if (Build.VERSION.SDK_INT < 23) {
				mac = getMacFromWifiInfo();
			} else if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 24) {
				mac = getMacFromSysFile();
			} else if (Build.VERSION.SDK_INT >= 24) {
				mac = getMacFromInterfaces();
			}
		}
		if (TextUtils.isEmpty(mac)) {
			mac = "unknown";
		}
		return mac;
	}
	
	/**
	 * 通过扫描结果获取mac
	 */
	private static String getMacFromScanResults() {
		String strMacAdd = "";
		try {
			Context context = ActivityTracker.getAppContext();
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (wifiManager != null) {
				List<ScanResult> scanResults = wifiManager.getScanResults();
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				if (scanResults != null && wifiInfo != null) {
					// The loop does not break, so the last scan entry whose BSSID equals the
					// connected one wins. An exception such as a null connected BSSID leaves the
					// result "".
					for (int i = 0; i < scanResults.size(); i++) {
						ScanResult result = scanResults.get(i);
						if (wifiInfo.getBSSID().equals(result.BSSID)) {
							strMacAdd = result.BSSID.toUpperCase();
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return strMacAdd;
	}
	
	/**
	 * 通过wifi连接信息获取mac
	 */
	private static String getMacFromWifiInfo() {
		String strMacAdd = "";
		try {
			Context context = ActivityTracker.getAppContext();
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			// Any failure in this chain, including a null value at any step, is caught and leaves
			// "".
			strMacAdd = wifi.getConnectionInfo().getMacAddress().toUpperCase();
		} catch (Exception e) {
		}
		return strMacAdd;
	}
	
	/**
	 * 通过读取Linux系统文件获取mac
	 */
	private static String getMacFromSysFile() {
		String strMacAdd = "";
		InputStreamReader ird = null;
		LineNumberReader lnr = null;
		try {
			Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
			ird = new InputStreamReader(pp.getInputStream());
			lnr = new LineNumberReader(ird);
			// Only the first line of the command output is used, trimmed.
			String result = lnr.readLine();
			if (!TextUtils.isEmpty(result)) {
				strMacAdd = result.trim();
			}
		} catch (Exception e) {
		} finally {
			IoUtils.closeQuietly(ird);
			IoUtils.closeQuietly(lnr);
		}
		return strMacAdd;
	}
	
	/**
	 * 7.0 以上使用
	 */
	public static String getMacFromInterfaces() {
		String strMacAdd = "";
		try {
			List<NetworkInterface> nifs = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface nif : nifs) {
				if (nif.getName().equalsIgnoreCase("wlan0")) {
					byte[] macBytes = nif.getHardwareAddress();
					if (macBytes == null) {
						// A null hardware address returns "" at once; getMacAddress then turns it
						// into "unknown".
						return "";
					}
					
					StringBuilder res1 = new StringBuilder();
					for (byte b : macBytes) {
						// Each byte becomes two uppercase hex digits and a colon, with negative
						// bytes printed unsigned. For example, {0xA4, 0x5E, 0x60, 0x12, 0x34,
						// 0x56} gives "A4:5E:60:12:34:56:" before the trailing colon is removed.
						res1.append(String.format("%02X:", b));
					}
					
					// Skipped for an empty address array, which yields "".
					if (!TextUtils.isEmpty(res1)) {
						res1.deleteCharAt(res1.length() - 1);
					}
					strMacAdd = res1.toString();
				}
			}
		} catch (Exception e) {
			// ignore.
		}
		return strMacAdd;
	}
}
