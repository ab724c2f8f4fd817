/*
 * Static helpers that convert between px, dp, sp and physical units, and that gather device facts:
 * SIM state, screen size, CPU model, battery, charging source, whether vendor app stores are
 * installed, and a JSON device profile. Most methods read the application Context from
 * ActivityTracker. getDisplayMetrics and the helpers built on it read the top Activity from
 * ActivityStack instead, so they need an Activity on the stack. getDeviceInfoJson draws on
 * getCpuModel, DeviceIdUtils and Build, and writes each key through putQuietly so that one bad
 * value does not stop the rest. The manufacturer checks choose which package list
 * areMarketsInstalled tests.
 */
package com.yj.mcsdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.yj.mcsdk.manager.ActivityTracker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单位转换及设备信息工具
 */
public class DensityUtil {
	/**
	 * Package lists per manufacturer, read only by areMarketsInstalled; every entry of the chosen
	 * list must be installed for it to return true.
	 */
	private static String[] xiaomiMarketPackages = new String[] { "com.xiaomi.market", "com.miui.securitycenter", "com.xiaomi.gamecenter" };
	private static String[] bbkMarketPackages = new String[] { "com.bbk.appstore" };
	private static String[] oppoMarketPackages = new String[] { "com.oppo.market" };
	private static String[] huaweiMarketPackages = new String[] { "com.huawei.appmarket" };
	
	/**
	 * 检测SIM卡状态
	 *
	 * @return true or false
	 */
	public static boolean isSimReady() {
		// Starts as true, so any SIM state other than ABSENT or UNKNOWN counts as ready, and so
		// does any exception while the service is queried.
		boolean result = true;
		try {
			Context context = ActivityTracker.getAppContext();
			TelephonyManager telMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			int simState = telMgr.getSimState();
			switch (simState) {
				case TelephonyManager.SIM_STATE_ABSENT:
					result = false; // 没有SIM卡
					break;
				case TelephonyManager.SIM_STATE_UNKNOWN:
					result = false;
					break;
				default:
					break;
			}
		} catch (Exception e) {
			// ignore
		}
		return result;
	}
	
	/**
	 * 通过栈顶Activity获取DisplayMetrics
	 *
	 * @return DisplayMetrics
	 */
	public static DisplayMetrics getDisplayMetrics() {
		// Uses the current top Activity rather than the application Context, so a top Activity
		// must exist when this is called.
		final Activity activity = ActivityStack.getInstance().getTopActivity();
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}
	
	/**
	 * get screen height
	 *
	 * @return height
	 */
	public static int getScreenHeight() {
		DisplayMetrics metrics = getDisplayMetrics();
		return metrics.heightPixels;
	}
	
	/**
	 * get screen width
	 *
	 * @return width
	 */
	public static int getScreenWidth() {
		DisplayMetrics metrics = getDisplayMetrics();
		return metrics.widthPixels;
	}
	
	/**
	 * 按单位将数值转换为像素
	 */
	public static float convertUnit(int unit, float value, DisplayMetrics metrics) {
		// Returns 0 for any unit not listed. PT, IN and MM use only the horizontal dpi: 12pt at
		// xdpi 320 gives 12 * 320 / 72 ≈ 53.3 px, and 25.4mm gives exactly xdpi pixels.
		switch (unit) {
			case TypedValue.COMPLEX_UNIT_PX:
				return value;
			case TypedValue.COMPLEX_UNIT_DIP:
				return value * metrics.density;
			case TypedValue.COMPLEX_UNIT_SP:
				return value * metrics.scaledDensity;
			case TypedValue.COMPLEX_UNIT_PT:
				return value * metrics.xdpi * (1.0f / 72);
			case TypedValue.COMPLEX_UNIT_IN:
				return value * metrics.xdpi;
			case TypedValue.COMPLEX_UNIT_MM:
				return value * metrics.xdpi * (1.0f / 25.4f);
		}
		return 0;
	}
	
	/**
	 * px转dp（四舍五入）
	 */
	public static int pxToDpInt(float pxValue) {
		float scale = ActivityTracker.getAppContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds half up for non-negative input: 31 px at density
		// 2.0 gives 15.5 + 0.5 = 16.
		return (int) (pxValue / scale + 0.5f);
	}
	
	/**
	 * dp转px
	 */
	public static float dpToPx(float dpValue) {
		float scale = ActivityTracker.getAppContext().getResources().getDisplayMetrics().density;
		return (dpValue * scale + 0.5f);
	}
	
	/**
	 * px转dp
	 */
	public static float pxToDp(float dpValue) {
		ActivityTracker.getAppContext();
		final DisplayMetrics metrics = getDisplayMetrics();
		final float scale = metrics.density;
		return dpValue / scale;
	}
	
	/**
	 * sp转px
	 */
	public static float spToPx(float spValue) {
		ActivityTracker.getAppContext();
		return convertUnit(TypedValue.COMPLEX_UNIT_SP, spValue, getDisplayMetrics());
	}
	
	/**
	 * px转sp
	 */
	public static float pxToSp(float pxValue) {
		ActivityTracker.getAppContext();
		final DisplayMetrics metrics = getDisplayMetrics();
		final float scale = metrics.scaledDensity;
		return pxValue / scale;
	}
	
	/**
	 * dp转px
	 */
	public static int dpToPxInt(float dpValue) {
		float scale = ActivityTracker.getAppContext().getResources().getDisplayMetrics().density;
		// Rounds half up like pxToDpInt: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
		return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * 乘法结果四舍五入取整
	 */
	public static int multiplyRounded(float a, float b) {
		// The cast truncates toward zero, so this rounds half up only when the product is
		// non-negative; for example, -1.6 gives -1.1, which becomes -1.
		return (int) (a * b + 0.5f);
	}
	
	/**
	 * 获取cpu
	 */
	public static String getCpuModel() {
		StringBuffer result = new StringBuffer();
		File file = new File("/proc/cpuinfo");
		if (file.exists()) {
			BufferedReader br = null;
			try {
				br = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
				String line = null;
				while ((line = br.readLine()) != null) {
					// The match is case-sensitive. The loop stops at the first matching line even
					// if nothing follows its colon, which leaves the result empty and triggers the
					// shell fallback.
					if (line.contains("Processor")) {
						int index = line.indexOf(":");
						if (index >= 0 && index < line.length() - 1) {
							result.append(line.substring(index + 1).trim());
						}
						break;
					}
				}
			} catch (IOException e) {
			} finally {
				IoUtils.closeQuietly(br);
			}
		}
		String ret = result.toString();
		if (TextUtils.isEmpty(ret)) {
			// Reached when the file is missing, reading fails, or no "Processor" value was found.
			ret = getCpuInfoViaShell();
		}
		return ret;
	}
	
	/**
	 * get cpu info.
	 */
	private static String getCpuInfoViaShell() {
		Process p = null;
		BufferedReader br = null;
		String inputLine = "";
		try {
			String[] commands = {"/system/bin/cat", "/proc/cpuinfo"};
			ProcessBuilder processBuilder = new ProcessBuilder(commands);
			p = processBuilder.start();
			StringBuffer localStringBuffer = new StringBuffer();
			br = new BufferedReader(new InputStreamReader(p.getInputStream(), "utf-8"));
			String line;
			while ((line = br.readLine()) != null) {
				// Lines are joined with no separator, so the whole cpuinfo comes back as one
				// lowercase string rather than just a model name.
				localStringBuffer.append(line);
			}
			inputLine = localStringBuffer.toString();
			inputLine = inputLine.toLowerCase();
		} catch (Exception ex) {
		} finally {
			IoUtils.closeQuietly(br);
			if (p != null) {
				p.destroy();
			}
		}
		// Stays "" if starting the process or reading its output throws.
		return inputLine;
	}
	
	/**
	 * 获取设备信息
	 */
	public static String getDeviceInfoJson() {
		Context context = ActivityTracker.getAppContext();
		JSONObject deviceInfoJson = new JSONObject();
		String app_name = context.getApplicationContext().getPackageName();
		putQuietly(deviceInfoJson, "package_name", app_name);
		try {
			// If the package lookup fails, app_version and version_code are left out while the
			// other keys are still written.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(app_name, 0);
			putQuietly(deviceInfoJson, "app_version", packageInfo.versionName);
			putQuietly(deviceInfoJson, "version_code", packageInfo.versionCode);
		} catch (Exception e) {
			// ignore.
		}
		WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHigh = display.getHeight();
		// Written as width*height in pixels, for example "1080*1920".
		putQuietly(deviceInfoJson, "resolution", screenWidth + "*" + screenHigh);
		// 获取手机型号
		putQuietly(deviceInfoJson, "device_model", Build.MODEL);
		// 获取手机生产商
		putQuietly(deviceInfoJson, "device_manufacturer", Build.MANUFACTURER);
		// 获取手机版本
		putQuietly(deviceInfoJson, "os_version", Build.VERSION.RELEASE);
		// 获取名称
		putQuietly(deviceInfoJson, "device_name", Build.DEVICE);
		// 获取品牌
		putQuietly(deviceInfoJson, "device_brand", Build.BRAND);
		// 获取主板
		putQuietly(deviceInfoJson, "device_board", Build.BOARD);
		// 获取安卓生成码
		putQuietly(deviceInfoJson, "device_manuid", Build.FINGERPRINT);
		// 获取cpu
		putQuietly(deviceInfoJson, "cpu", getCpuModel());
		putQuietly(deviceInfoJson, "os", "Android");
		putQuietly(deviceInfoJson, "sdk_type", "Android");
		putQuietly(deviceInfoJson, "device_id", DeviceIdUtils.getDeviceId());
		// 时区偏移（小时）
		long rawOffsetMillis = 0;
		long offsetHours = 0;
		// Uses the raw offset only, so daylight saving time is not included.
		rawOffsetMillis = TimeZone.getDefault().getRawOffset();
		try {
			// The conversion truncates toward zero: +5:30 (19,800,000 ms) becomes 5, and -3:30
			// becomes -3. The catch handles runtimes that lack TimeUnit.HOURS, dividing by
			// 3,600,000 ms with the same truncation.
			offsetHours = TimeUnit.HOURS.convert(rawOffsetMillis, TimeUnit.MILLISECONDS);
		} catch (NoSuchFieldError error) {
			offsetHours = rawOffsetMillis / (60 * 60 * 1000);
		}
		putQuietly(deviceInfoJson, "time_zone", offsetHours);
		return deviceInfoJson.toString();
	}
	
	/**
	 * Wraps JSONObject.put so that a JSONException only skips that key and never stops the profile
	 * from being built.
	 */
	private static void putQuietly(JSONObject json, String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			// ignore.
		}
	}
	
	/**
	 * 检测是否正在充电
	 *
	 * @return true or false
	 */
	public static boolean isCharging() {
		try {
			IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			// With a null receiver, registerReceiver just returns the last sticky battery intent
			// and registers nothing.
			Intent batteryStatus = ActivityTracker.getAppContext().registerReceiver(null, ifilter);
			
			// -1 when the extra is absent, which matches none of the plug types and so reports not
			// charging.
			int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
			boolean isCharging = (plugged == BatteryManager.BATTERY_PLUGGED_AC);
			boolean isUSB = (plugged == BatteryManager.BATTERY_PLUGGED_USB);
			// Wireless charging is counted only on API 17 and later.
			boolean isWireless = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS);
			
			return isUSB || isCharging || isWireless;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * judge market if install.
	 */
	public static boolean areMarketsInstalled() {
		try {
			// Manufacturers not matched below keep this empty array, so the loop is skipped and
			// the method returns true.
			String[] marketPackages = new String[0];
			if (isXiaomi()) {
				marketPackages = xiaomiMarketPackages;
			} else if (isVivo()) {
				marketPackages = bbkMarketPackages;
			} else if (isOppo()) {
				marketPackages = oppoMarketPackages;
			} else if (isHuawei()) {
				marketPackages = huaweiMarketPackages;
			}
			for (int i = 0; i < marketPackages.length; i++) {
				if (!TextUtils.isEmpty(marketPackages[i])) {
					if (!PackageUtils.isPackageInstalled(marketPackages[i])) {
						// A single missing package makes the result false; an exception during the
						// checks leaves the result true.
						return false;
					}
				}
			}
		} catch (Exception e) {
			// ignore.
		}
		return true;
	}
	
	/**
	 * get current battery level.
	 */
	public static int getBatteryLevel() {
		try {
			IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			Intent batteryStatus = ActivityTracker.getAppContext().registerReceiver(null, intentFilter);
			// Returns the raw level extra without dividing it by EXTRA_SCALE, and 0 if the extra
			// is missing or the call throws.
			return batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		} catch (Exception e) {
			return 0;
		}
	}
	
	/**
	 * 是否是小米系列
	 */
	public static boolean isXiaomi() {
		// Exact, case-insensitive comparison with Build.MANUFACTURER, so "Xiaomi" and "XIAOMI"
		// match but any other spelling or sub-brand string does not; the same applies to the three
		// checks below.
		return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
	}
	
	/**
	 * 是否是华为系列
	 */
	public static boolean isHuawei() {
		return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
	}
	
	/**
	 * 是否是oppo系列
	 */
	public static boolean isOppo() {
		return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
	}
	
	/**
	 * 是否是vivo系列
	 */
	public static boolean isVivo() {
		return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
	}
}
