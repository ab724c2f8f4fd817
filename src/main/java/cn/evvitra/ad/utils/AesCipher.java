/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding and Base64 text, through one lazily
 * created shared instance. encrypt and decrypt both use the caller's key bytes and the iv field,
 * so a string from encrypt decrypts with the same key. A decryption failure is passed to the
 * DataCallback with code 4100 and sent to the server through HttpRequestHelper, and decrypt then
 * returns null.
 */
package cn.evvitra.ad.utils;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.data.network.util.DataCallback;
import cn.evvitra.ad.data.network.util.HttpRequestHelper;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 数据加解密工具类 描述
 */
public class AesCipher {
    private static AesCipher instance = null;
    /**
     * Its 16 bytes are the CBC initialization vector for every call, so both directions must use
     * the same value.
     */
    private String iv = "1234567890123456";//加密向量

    private AesCipher(String logid) {

    }

    public static AesCipher getInstance(String logid) {
        if (instance == null) {
            instance = new AesCipher(logid);
        }
        return instance;
    }

    /**
     * AES 加密
     *
     * @param encryptStr 加密内容
     * @return 内容
     * @throws Exception 抛出异常
     */
    public String encrypt(String encryptStr, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key string's bytes are used as the raw AES key, so they must be 16, 24 or 32 bytes
        // long or init throws.
        byte[] raw = key.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        IvParameterSpec iv = new IvParameterSpec(this.iv.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        byte[] encrypted = cipher.doFinal(encryptStr.getBytes("utf-8"));
        // Base64.DEFAULT wraps long output across lines, so the newlines are stripped to give a
        // single-line string.
        return Base64.encodeToString(encrypted, Base64.DEFAULT).replaceAll("\n", "");
    }

    /**
     * AES 解密
     *
     * @param decriptStr 解密内容
     * @return 内容
     * @throws Exception 抛出异常
     */
    public String decrypt(Context context, String decriptStr, String key, DataCallback<?> dataCallback) throws Exception {
        try {
            byte[] byteKey = key.getBytes("ASCII");
            SecretKeySpec skeySpec = new SecretKeySpec(byteKey, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(this.iv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] encrypted1 = Base64.decode(decriptStr, Base64.DEFAULT);
            // A wrong key, bad padding or invalid Base64 all end up in the catch below.
            byte[] original = cipher.doFinal(encrypted1);
            return new String(original, "utf-8");
        } catch (Exception e) {
            if (ADManager.isSDKDebug()) {
                Log.e("解密异常: ", e.getMessage() + "");
            }
            // 4100: 解密失败错误码
            dataCallback.onError(4100, e.getMessage() + "");
            reportError(e, context);
        }
        // null means failure; the callback has already been told.
        return null;
    }

    private void reportError(Throwable throwable, Context context) {
        Throwable cause = throwable.getCause();
        if (ADManager.isSDKDebug()) {
            Log.e("updateLog: ", cause + "");
        }
        String[] info = new String[1];
        info[0] = throwable.toString();
        // Sends the exception's toString as a one-element array, tagged with the app id.
        HttpRequestHelper.reportSdkError(context, ADManager.getAppInfo().getAppid(), info);
        if (ADManager.isSDKDebug()) {
            Log.e("updateLog: ", "s-->" + info);
        }
    }

}
