package com.welnonia.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps returned byte arrays for reuse; getBuf hands out the smallest kept array that is large
 * enough, or a new one.
 */
public class ByteArrayPool {
    private final List<byte[]> buffers = new ArrayList<>();

    public synchronized byte[] getBuf(int len) {
        byte[] best = null;
        for (byte[] buf : buffers) {
            if (buf.length >= len && (best == null || buf.length < best.length)) {
                best = buf;
            }
        }
        if (best == null) {
            return new byte[len];
        }
        buffers.remove(best);
        return best;
    }

    public synchronized void returnBuf(byte[] buf) {
        if (buf != null) {
            buffers.add(buf);
        }
    }
}
