/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, carrying the ciphertext
 * as uppercase hex text. The same key string supplies both the key bytes and the IV, so decryptDes
 * needs the key used by encryptDes and the hex text it produced.
 */
package com.yj.mcsdk.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    /**
     * DES加密
     *
     * @param data 需要加密的内容
     * @param key  加密key
     * @return
     */
    public static String encryptDes(String data, String key) { // 加密
        // Null or empty data comes back unchanged; any failure below is printed and gives an empty
        // string.
        if (data == null || data.isEmpty()) {
            return data;
        }
        try {
            // Key and IV both come from key.getBytes() in the platform default charset; a CBC IV
            // for DES must be exactly 8 bytes, so a key string of another byte length fails in
            // init and lands in the catch.
            IvParameterSpec iv = new IvParameterSpec(key.getBytes()); // 使用CBC模式,需要一个向量iv
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "DES");
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");// 算法/模式/补码方式
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            byte[] encrypted = cipher.doFinal(data.getBytes());
            return bytesToHex(encrypted); //此处使用十六进制做转码。
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * DES解密
     *
     * @param data 需要解密内容
     * @param key  解密key
     * @return
     */
    public static String decryptDes(String data, String key) {
        try {
            // Failures such as bad hex, a wrong key or bad padding are printed and give null, not
            // the empty string encryptDes returns.
            if (data == null || data.isEmpty()) {
                return data;
            }
            byte[] encrypted1 = hexToBytes(data);
            IvParameterSpec iv = new IvParameterSpec(key.getBytes());
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "DES");
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] original = cipher.doFinal(encrypted1);
            return new String(original);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String bytesToHex(byte[] bArray) {
        // Each byte becomes two uppercase hex digits, with a 0 prefix for values under 16;
        // example: byte -1 masks to 255 and gives FF, byte 10 gives 0A.
        StringBuffer sb = new StringBuffer(bArray.length);
        String sTemp;
        for (int i = 0; i < bArray.length; i++) {
            sTemp = Integer.toHexString(0xFF & bArray[i]);
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }

    private static byte[] hexToBytes(String sHex) {
        if (sHex.length() < 1)
            return null;
        else {
            // Two characters make one byte, so an odd-length string loses its last character and a
            // non-hex character throws NumberFormatException; high*16+low wraps to a signed byte,
            // so 255 becomes -1.
            byte[] bytes = new byte[sHex.length() / 2];
            for (int i = 0; i < sHex.length() / 2; i++) {
                int high = Integer.parseInt(sHex.substring(i * 2, i * 2 + 1), 16);
                int low = Integer.parseInt(sHex.substring(i * 2 + 1, i * 2 + 2), 16);
                bytes[i] = (byte) (high * 16 + low);
            }
            return bytes;
        }
    }
}
