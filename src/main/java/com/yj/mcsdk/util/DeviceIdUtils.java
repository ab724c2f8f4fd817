/*
 * Produces a device identifier string. Below Android Q it reads the IMEI of SIM slots 0 and 1 by
 * reflection, merges them into one cached value and returns that cache on later calls. From Q on
 * it derives a UUID from build fields and the serial number on every call. A private holder class
 * separately reads per-slot device ids by reflection, trying one method name and falling back to
 * another.
 */
package com.yj.mcsdk.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.yj.mcsdk.manager.ActivityTracker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

public class DeviceIdUtils {

    /**
     * Stays empty, or becomes null when slot 0 yields null, until a read succeeds; while it is
     * empty each call tries again.
     */
    private static String cachedImei = "";

    public static void initialize(String value) {
    }

    /**
     * Synchronized so concurrent callers cannot interleave the two merges into the shared cache.
     */
    public static synchronized String getDeviceId() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Context context = ActivityTracker.getAppContext();
            if (context != null) {
                if (TextUtils.isEmpty(cachedImei)) {
                    TelephonyManager tm;
                    try {
                        if (PackageManager.PERMISSION_GRANTED == ActivityCompat
                                .checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                            tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                            Class clazz = tm.getClass();
                            // getImei(int) is looked up and invoked for slot 0, then slot 1; any
                            // failure, including a missing method, keeps the cache as far as it
                            // got.
                            Method getImeiMethod = clazz.getDeclaredMethod("getImei", Integer.TYPE);
                            String imei = (String) getImeiMethod.invoke(tm, 0);
                            cachedImei = mergeImei(cachedImei, imei);
                            imei = (String) getImeiMethod.invoke(tm, 1);
                            cachedImei = mergeImei(cachedImei, imei);
                        }
                    } catch (Exception e) {
                    }
                }
            }


            return cachedImei;
        } else {
            // The IMEI is not readable here, so a pseudo id is built from build fields and the serial
            String str = "35" + (Build.BOARD.length() % 10) + (Build.BRAND
                    .length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE
                    .length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST
                    .length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER
                    .length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT
                    .length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE
                    .length() % 10) + (Build.USER.length() % 10);
            String serial = "";
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    serial = Build.getSerial();
                } else {
                    serial = Build.SERIAL;
                }
                // Both int hashes are widened to long as the UUID's two halves, so the same build
                // fields and serial always give the same id.
                return (new UUID((long) str.hashCode(), (long) serial.hashCode())).toString();
            } catch (Exception e) {
                // When reading the serial throws, for example without permission, the fixed string
                // "serial" is hashed instead, so the id then varies only with the build fields.
                serial = "serial";
                return (new UUID((long) str.hashCode(), (long) serial.hashCode())).toString();
            }
        }
    }

    /**
     * Keeps the first id unless it is empty, and adds the second only if it is non-empty, not
     * already contained and 14 or 15 characters long. Two kept ids are joined by "|" with the
     * numerically smaller first, so the result does not depend on which slot held which. A
     * non-numeric id makes parseLong throw.
     */
    private static String mergeImei(String imeiA, String imeiB) {
        if (TextUtils.isEmpty(imeiA)) return imeiB;
        if (TextUtils.isEmpty(imeiB) || imeiA.contains(imeiB))
            return imeiA;
        if (imeiB.length() != 14 && imeiB.length() != 15)
            return imeiA;
        return Long.parseLong(imeiA) > Long.parseLong(imeiB) ? imeiB + "|" + imeiA : imeiA + "|" + imeiB;
    }

    private static class DeviceIdHolder {
        private static DeviceIdHolder instance;
        private String firstDeviceId;
        private String secondDeviceId;

        public static synchronized DeviceIdHolder getInstance() {
            if (instance == null) {
                instance = new DeviceIdHolder();
            }
            return instance;
        }

        public String getFirstDeviceId() {
            return firstDeviceId;
        }

        public String getSecondDeviceId() {
            return secondDeviceId;
        }

        /**
         * Writes through the static instance rather than this, so getInstance must have run first.
         * The getDeviceId() value is replaced when the "getDeviceIdGemini" calls succeed; if
         * either throws, both slots are read again with getDeviceId(int), and a failure there
         * leaves whatever was assigned last.
         */
        @SuppressLint("MissingPermission")
        public void loadDeviceIds(TelephonyManager manager) {
            instance.firstDeviceId = manager.getDeviceId();
            instance.secondDeviceId = null;
            try {
                instance.firstDeviceId = invokeDeviceIdMethod("getDeviceIdGemini", 0, manager);
                instance.secondDeviceId = invokeDeviceIdMethod("getDeviceIdGemini", 1, manager);
            } catch (Exception e) {
                try {
                    instance.firstDeviceId = invokeDeviceIdMethod("getDeviceId", 0, manager);
                    instance.secondDeviceId = invokeDeviceIdMethod("getDeviceId", 1, manager);
                } catch (Exception e1) {
                }
            }
        }

        private static String invokeDeviceIdMethod(String methodName, int slot, TelephonyManager manager)
                throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
                InvocationTargetException {
            // Resolves the runtime class by name and calls its public single-int method; null maps
            // to null, anything else to its toString, and reflection errors propagate to
            // loadDeviceIds.
            String className = manager.getClass().getName();
            Class managerClass = Class.forName(className);
            Method method = managerClass.getMethod(methodName, Integer.TYPE);
            Object result = method.invoke(manager, slot);
            return result != null ? result.toString() : null;
        }
    }

}
