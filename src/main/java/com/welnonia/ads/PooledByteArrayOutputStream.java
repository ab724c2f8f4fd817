/*
 * ByteArrayOutputStream whose backing array is taken from a ByteArrayPool and returned to it on
 * growth, close and finalization. Before each write the buffer is grown to twice the required size
 * when too small.
 */
package com.welnonia.ads;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PooledByteArrayOutputStream extends ByteArrayOutputStream {
    public final ByteArrayPool pool;

    public PooledByteArrayOutputStream(ByteArrayPool pool, int size) {
        this.pool = pool;
        // The first buffer holds at least 256 bytes, whatever size is asked.
        this.buf = pool.getBuf(Math.max(size, 256));
    }

    private void ensureCapacity(int extra) {
        int used = this.count;
        int required = used + extra;
        byte[] current = this.buf;
        // With count 300, extra 100 and a 256-byte buffer, the pool is asked for 800 bytes, 300
        // are copied and the old array goes back to the pool.
        if (required > current.length) {
            byte[] newBuf = this.pool.getBuf(required * 2);
            System.arraycopy(this.buf, 0, newBuf, 0, this.count);
            this.pool.returnBuf(this.buf);
            this.buf = newBuf;
        }
    }

    @Override
    public void close() throws IOException {
        this.pool.returnBuf(this.buf);
        this.buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        this.pool.returnBuf(this.buf);
    }

    @Override
    public synchronized void write(int b) {
        ensureCapacity(1);
        super.write(b);
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        ensureCapacity(len);
        super.write(buffer, offset, len);
    }
}
