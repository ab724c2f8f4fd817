// Stand-in for AndroidVideoCache's Md5FileNameGenerator (obfuscated com.a.a.a.f; generate = a(url)).
package com.a.a.a;

import java.math.BigInteger;
import java.security.MessageDigest;

public class f {
    public String a(String url) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
