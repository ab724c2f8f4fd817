/*
 * Builds signed request parameters and returns them as JSON strings. Each of the two builders
 * collects app, time and device fields into a map, stores the device fields as a JSON string under
 * ext, and passes the map to getMap. getMap sorts the map by key, joins it into key=value text,
 * and stores under s the MD5 of that text mixed with the app key. The other helpers turn maps into
 * text, URL-encode strings and hash strings to lowercase hex.
 */
package com.selmedex.sdk.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求参数签名工具类
 */

@SuppressWarnings("unused")
public class OkHttpHelper {

    private static OkHttpHelper sInstance;
    /**
     * Creates the single instance lazily; the second null check inside the lock stops two threads
     * that both passed the first check from each creating one.
     */
    public static OkHttpHelper getInstance() {
        if (sInstance == null) {
            synchronized (OkHttpHelper.class) {
                if (sInstance == null) {
                    sInstance = new OkHttpHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Each of the three timeouts is 60 * 1000 = 60000 ms, one minute.
     */
    private static final long DEFAULT_CONNECT_TIMEOUT_MILLIS = 60 * 1000;
    private static final long DEFAULT_READ_TIMEOUT_MILLIS = 60 * 1000;
    private static final long DEFAULT_WRITE_TIMEOUT_MILLIS = 60 * 1000;


    /**
     * The caller's type string becomes the key under which did is stored, and did is left out when
     * null or empty. The timestamp t is in whole seconds, so 1234567 ms gives "1234".
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getSignForJs(Context context, String adid, String appkey, String did, String type) {
        Map<String,Object> paramsMap = new HashMap<>();
        String pkg = context.getPackageName();
        paramsMap.put("platform", "1");
        paramsMap.put("bundle", pkg);

        long currentTimeMillis = System.currentTimeMillis();
        paramsMap.put("t", String.valueOf(currentTimeMillis / 1000));

        Map<String,Object> dataMap = new HashMap<>();
        // A failure while reading any device field is caught and logged, so ext still holds the
        // entries put before the failure.
        try {
            dataMap.put("apiver", "1.3.0");
            dataMap.put("c_device", SystemUtil.getSystemModel());
            dataMap.put("conn", NetUtils.getOperatorName(context));
            dataMap.put("c_os","android");
            // 需要手动获取权限
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                // muidtype and muid are added together, and only when READ_PHONE_STATE has been
                // granted.
                dataMap.put("muidtype","IMEI");
                dataMap.put("muid", IMEIUtils.getIMEI());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        String dataJson = JSON.toJSONString(dataMap);
        JSONObject jsonObject = null;
        // The fastjson text is parsed again by org.json, so ext is org.json's serialisation of the
        // same fields.
        try {
            jsonObject = new JSONObject(dataJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        paramsMap.put("ext", jsonObject.toString());

        paramsMap.put("adid", adid);
        if (!TextUtils.isEmpty(did)){
            paramsMap.put(type, did);
        }

        Map<String , Object> result = getMap(appkey,paramsMap);
        return JSON.toJSONString(result);
    }

    /**
     * Holds the same fields as getSignForJs, except that did goes under the fixed key targetid and
     * click_id under clickid, each only when non-empty.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getSignForJsMethod3(Context context, String adid, String appkey, String did, String click_id) {
        Map<String,Object> paramsMap = new HashMap<>();
        String pkg = context.getPackageName();
        paramsMap.put("platform", "1");
        paramsMap.put("bundle", pkg);

        long currentTimeMillis = System.currentTimeMillis();
        paramsMap.put("t", String.valueOf(currentTimeMillis / 1000));

        Map<String,Object> dataMap = new HashMap<>();
        try {
            dataMap.put("apiver", "1.3.0");
            dataMap.put("c_device", SystemUtil.getSystemModel());
            dataMap.put("conn", NetUtils.getOperatorName(context));
            dataMap.put("c_os","android");
            // 需要手动获取权限
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                dataMap.put("muidtype","IMEI");
                dataMap.put("muid", IMEIUtils.getIMEI());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        String dataJson = JSON.toJSONString(dataMap);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(dataJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        paramsMap.put("ext", jsonObject.toString());

        paramsMap.put("adid", adid);
        if (!TextUtils.isEmpty(click_id)){
            paramsMap.put("clickid", click_id);
        }
        if (!TextUtils.isEmpty(did)){
            paramsMap.put("targetid", did);
        }

        Map<String , Object> result = getMap(appkey,paramsMap);
        return JSON.toJSONString(result);
    }

    /**
     * The signature covers every entry in key order except s itself, because s is added after the
     * text is built; the returned map is the sorted copy with s included.
     */
    public static Map<String , Object> getMap(String mKey, Map<String , Object> map) {

        Map<String , Object> result = sortMapByKey(map); //按Key进行排序;
        // Removes every backslash, such as those org.json puts before '/' inside the ext value, so
        // the hashed text holds none.
        String encodeParam = XYMap2Str(result)
                .replaceAll(Pattern.quote("\\"), ""); // 去除所有的'\'
        // t is split into the key at t mod 15, so the position ranges from 0 to 14. With t = 31
        // the position is 1, and key "abcdef..." gives "a" + text + "bcdef...". substring throws
        // if the key is shorter than the position, so every t works only with keys of at least 14
        // characters.
        int position = Integer.parseInt(result.get("t").toString()) % 15;
        result.put("s", string2MD5(mKey.substring(0, position) + encodeParam + mKey.substring(position)).toLowerCase());

        return result;
    }
    /**
     * Joins entries with no separator; unlike XYMap2Str, a null value is written as the text
     * "null".
     */
    private static String splitMap(Map<String, Object> m) {
        StringBuilder ret = new StringBuilder();
        for (Map.Entry<String, Object> entry : m.entrySet()) {
            ret.append(entry.getKey() + "=" + entry.getValue());
        }

        return ret.toString();
    }

    /**
     * Concatenates key=value pairs in the map's iteration order with no separator, so {a=1, b=2}
     * gives "a=1b=2". Null keys are skipped, a null value gives "key=", and a null or empty map
     * returns null.
     */
    public static String XYMap2Str(Map<String, Object> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }

        StringBuilder retstr = new StringBuilder();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry == null || entry.getKey() == null) {
                continue;
            } else if (entry.getValue() == null) {
                retstr.append(entry.getKey()).append("=").append("");
            } else {
                retstr.append(entry.getKey()).append("=").append(entry.getValue().toString());
            }
        }

        return retstr.toString();
    }

    /**
     * Works like XYMap2Str but ends each pair with '&'; the final substring drops the last '&', so
     * "a=1&b=2&" becomes "a=1&b=2".
     */
    public static String toStr(Map<String, Object> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }

        StringBuilder retstr = new StringBuilder();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry == null || entry.getKey() == null) {
                continue;
            } else if (entry.getValue() == null) {
                retstr.append(entry.getKey()).append("=").append("").append("&");
            } else {
                retstr.append(entry.getKey()).append("=").append(entry.getValue().toString()).append("&");
            }
        }

        return retstr.substring(0, retstr.length() - 1);
    }

    /**
     * Null or empty input returns "" without encoding; an unsupported charset name is rethrown as
     * AssertionError.
     */
    public static String urlEncode(String param, String charset) {
        if (param == null || param.length()==0)
            return "";
        try{
            return URLEncoder.encode(param, charset);
        }catch (UnsupportedEncodingException e){
            throw new AssertionError(e);
        }
    }


    /**
     * Plain String.compareTo order by UTF-16 code units, so uppercase keys sort before lowercase
     * ones.
     */
    static class MapKeyComparator implements Comparator<String>{

        @Override
        public int compare(String str1, String str2) {

            return str1.compareTo(str2);
        }
    }

    /**
     *
     * 按Key进行排序
     *
     * @param map
     *
     */
    public static Map<String , Object> sortMapByKey(Map<String , Object> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }

        // Builds a new TreeMap, so later puts, such as s in getMap, leave the caller's map
        // unchanged and keep key order.
        Map<String , Object> sortMap = new TreeMap<String, Object>(new MapKeyComparator());

        sortMap.putAll(map);

        return sortMap;
    }

    /**
     * 字符串MD5
     *
     * @param test
     * @return
     */
    public static String string2MD5(String test) {
        // Null or empty input gives "" without hashing.
        if (TextUtils.isEmpty(test)) {
            return "";
        }

        MessageDigest digest = null;
        String result = "";
        byte[] bt = new byte[0];
        try {
            // If MD5 is unavailable the exception is logged and bt stays empty, so the result is
            // "".
            digest = MessageDigest.getInstance("MD5");
            bt = digest.digest(test.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        for (byte b : bt) {
            // & 0xff turns the signed byte into 0..255; values below 16 get a leading 0 so each
            // byte gives two hex digits, e.g. 10 becomes "0a", for a 32-character result.
            int n = b & 0xff;
            if (Integer.toHexString(n).length() == 1) {
                result += "0";
                result += Integer.toHexString(n);
            } else {
                result += Integer.toHexString(n);
            }
        }
        return result;
    }
}
