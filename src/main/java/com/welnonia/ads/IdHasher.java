package com.welnonia.ads;

import java.security.MessageDigest;

/**
 * Turns a device id into the MD5 hex id that events carry.
 */
public class IdHasher {

    public static String hash(String id) {
        if (id == null) {
            return "";
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(id.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
