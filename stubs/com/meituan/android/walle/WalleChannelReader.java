// Stand-in for com.meituan.android.walle.WalleChannelReader (Walle channel reader), no registry serves it.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads the channel Walle writes into the APK Signing Block: the value of id 0x71777777 is a
 * JSON object {"channel": "..."}. Any failure (no block, no id, not an apk) gives the default.
 */
public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static String cached;

    private WalleChannelReader() {
    }

    public static synchronized String getChannel(Context context, String defaultChannel) {
        if (cached == null) {
            try {
                cached = readChannel(context.getApplicationInfo().sourceDir);
            } catch (Exception e) {
                cached = "";
            }
        }
        return cached.isEmpty() ? defaultChannel : cached;
    }

    private static String readChannel(String apkPath) throws Exception {
        try (RandomAccessFile apk = new RandomAccessFile(apkPath, "r")) {
            // End of Central Directory: 22 bytes + comment (at most 65535 bytes) at the end
            long length = apk.length();
            long eocd = -1;
            for (long pos = length - 22; pos >= Math.max(0, length - 22 - 0xFFFF); pos--) {
                apk.seek(pos);
                if (Integer.reverseBytes(apk.readInt()) == 0x06054b50) {
                    eocd = pos;
                    break;
                }
            }
            if (eocd < 0) return "";
            apk.seek(eocd + 16);
            long centralDir = Integer.toUnsignedLong(Integer.reverseBytes(apk.readInt()));
            // the signing block ends right before the central directory with size + magic
            apk.seek(centralDir - 24);
            ByteBuffer footer = read(apk, 24);
            long blockSize = footer.getLong();
            if (footer.getLong() != 0x20676953204b5041L || footer.getLong() != 0x3234206b636f6c42L) return "";
            apk.seek(centralDir - blockSize);
            ByteBuffer pairs = read(apk, (int) blockSize - 24);
            while (pairs.remaining() >= 12) {
                long size = pairs.getLong();
                int id = pairs.getInt();
                int valueLength = (int) size - 4;
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[valueLength];
                    pairs.get(value);
                    return new JSONObject(new String(value, StandardCharsets.UTF_8)).optString("channel", "");
                }
                pairs.position(pairs.position() + valueLength);
            }
            return "";
        }
    }

    private static ByteBuffer read(RandomAccessFile file, int size) throws Exception {
        byte[] bytes = new byte[size];
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
