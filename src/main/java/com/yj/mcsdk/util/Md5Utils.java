/*
 * Computes lowercase hexadecimal MD5 digests of strings, files and streams, and compares two files
 * by digest. All methods share one static MessageDigest, and each finishes with digest(), which
 * also resets it, so one computation must end before the next starts.
 */
package com.yj.mcsdk.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    protected static char[] HEX_CHARS = new char[]{'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    protected static MessageDigest digest = null;

    static {
        try {
            // If MD5 is unavailable the trace is printed and digest stays null.
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

    }

    public static String digestString(String text) {
        // getBytes uses the platform default charset, so non-ASCII text can hash differently where
        // that default differs.
        return toHex(digest.digest(text.getBytes()));
    }

    public static String digestFile(File file) throws IOException {
        InputStream stream = new FileInputStream(file);
        byte[] buffer = new byte[1024];
        while (true) {
            int read = stream.read(buffer);
            // read returns -1 at end of stream; the stream is closed before the digest is
            // finished.
            if (read <= 0) {
                stream.close();
                return toHex(digest.digest());
            }
            digest.update(buffer, 0, read);
        }
    }

    /**
     * Closes the caller's stream once it has been read to the end.
     */
    public static String digestStream(InputStream stream) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int read = stream.read(buffer);
            if (read <= 0) {
                stream.close();
                return toHex(digest.digest());
            }
            digest.update(buffer, 0, read);
        }
    }

    private static String toHex(byte[] bytes) {
        return toHex(bytes, 0, bytes.length);
    }

    private static String toHex(byte[] bytes, int offset, int length) {
        StringBuffer builder = new StringBuffer(length * 2);
        int end = length + offset;
        while (offset < end) {
            appendHexByte(bytes[offset], builder);
            ++offset;
        }
        return builder.toString();
    }

    private static void appendHexByte(byte value, StringBuffer builder) {
        // Masking with 240 and 15 picks the high and low nibble after sign extension, so byte -1
        // (0xFF) gives "ff" and 0x3A gives "3a".
        char high = HEX_CHARS[(value & 240) >> 4];
        char low = HEX_CHARS[value & 15];
        builder.append(high);
        builder.append(low);
    }

    public static boolean isContentEqual(File first, File second) throws IOException {
        // Equal absolute paths return true without reading either file.
        if (first.getAbsolutePath().equals(second.getAbsolutePath())) {
            return true;
        }
        String firstDigest = digestFile(first);
        String secondDigest = digestFile(second);
        return TextUtils.equals(firstDigest, secondDigest);
    }
}
