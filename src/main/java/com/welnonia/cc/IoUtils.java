package com.welnonia.cc;

import java.io.Closeable;

/**
 * Closes without throwing.
 */
public final class IoUtils {
    private IoUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
            // nothing to do: the caller is done with it
        }
    }
}
