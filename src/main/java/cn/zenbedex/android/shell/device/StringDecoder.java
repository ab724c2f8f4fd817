/*
 * Restores text stored in Base64 form by decoding it and XOR-ing each byte with a repeating salt;
 * decode is the public entry and xorDecode does the work.
 */
package cn.zenbedex.android.shell.device;

import android.util.Base64;

public class StringDecoder {

    /**
     * These constants are built through decode during class initialization, which works because
     * decode reads no static field.
     */
    private static final String FALLBACK_TEXT = StringDecoder.decode("", "", "");
    private static final String UNKNOWN_TEXT = StringDecoder.decode("", "", "");
    private static final String EMPTY_TEXT = StringDecoder.decode("", "", "");

    public static String decode(String text, String salt, String dummy) {
        return xorDecode(text, salt, dummy);
    }

    private static String xorDecode(String text, String salt, String dummy) {
        byte[] salt_bytes = salt.getBytes();
        byte[] text_bytes = Base64.decode(text, Base64.DEFAULT);
        if (text_bytes != null) {
            int length = text_bytes.length;
            byte[] r = new byte[length];
            for (int i = 0; i < length; i++) {
                // The salt repeats by index modulo its length. With a 3-byte salt, byte 4 is
                // XOR-ed with salt byte 1.
                r[i] = (byte) (text_bytes[i] ^ salt_bytes[i % salt_bytes.length]);
            }
            // getBytes and new String both use the platform default charset, so the salt and
            // result depend on it.
            return new String(r);
        }

        return StringDecoder.decode("", "", "");
    }
}
