// Stand-in for com.gm.commonlib.gpvm, the game box's native library (libnative-gamesdk) that makes the login requests' X-Md5-Secret.
package com.gm.commonlib;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class gpvm {

    /** The secret of a request body: hex MD5 of the body followed by its length. */
    public static String stringFromJNI(String body, int len) {
        try {
            StringBuilder sb = new StringBuilder(32);
            for (byte b : MessageDigest.getInstance("MD5").digest((body + len).getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
