/*
 * Compresses bytes written into it with a Deflater and writes the compressed output into a
 * buffered sink, moving input one segment at a time. write feeds each head segment of the source
 * buffer to the deflater and drains output after every chunk. flush drains with SYNC_FLUSH so all
 * input so far reaches the sink. close finishes the stream, ends the deflater and closes the sink,
 * rethrowing the first failure.
 */
package com.welnonia.ads;

import java.io.IOException;
import java.util.zip.Deflater;

public final class DeflaterSink implements Sink {
    public final Deflater deflater;
    public final BufferedSink source;
    public boolean closed;

    /**
     * Creates a sink that compresses the bytes written to it and passes them on to {@code sink}.
     *
     * @param sink the stream to write compressed data to.
     * @param inflater the deflater to use when deflating bytes.
     */
    public DeflaterSink(Sink sink, Deflater inflater){
        this(Okio.buffer(sink), inflater);
    }

    public DeflaterSink(BufferedSink source, Deflater inflater){
        if (source == null) throw new IllegalArgumentException("source == null");
        if (inflater == null) throw new IllegalArgumentException("inflater == null");
        this.source = source;
        this.deflater = inflater;
    }

    @Override public void write(Buffer source, long byteCount) throws IOException {
        Util.checkOffsetAndCount(source.size, 0, byteCount);
        while (byteCount>0) {
            Segment head = source.head;
            // Takes at most the readable bytes of the head segment. With byteCount 10000 and 8192
            // bytes in the head, the first pass takes 8192 and the next takes 1808.
            int toDeflate = (int) Math.min(byteCount, head.limit-head.pos);
            deflater.setInput(head.data, head.pos, toDeflate);

            drainDeflater(false);

            // The segment is advanced and possibly recycled only after draining returns, which
            // happens once the deflater needs input and so has consumed this array range.
            source.size -= toDeflate;
            head.pos += toDeflate;
            if (head.pos == head.limit){
                source.head = head.pop();
                SegmentPool.recycle(head);
            }

            byteCount -= toDeflate;
        }
    }

    @Override
    public void flush() throws IOException {
        drainDeflater(true);
        source.flush();
    }

    /**
     * Writes output into the tail segment up to offset 8192, looping until a call produces nothing
     * and the deflater asks for more input.
     */
    private void drainDeflater(boolean syncFlush) throws IOException {
        Buffer buffer = source.buffer();
        while (true) {
            Segment segment = buffer.writableSegment(1);

            int deflated;
            if (syncFlush) {
                // SYNC_FLUSH forces out all pending compressed output so flush delivers everything
                // written so far.
                deflated = deflater.deflate(segment.data, segment.limit, 8*1024 - segment.limit, Deflater.SYNC_FLUSH);
            }
            else {
                deflated = deflater.deflate(segment.data, segment.limit, 8*1024 - segment.limit);
            }

            if (deflated > 0) {
                segment.limit += deflated;
                buffer.size += deflated;
                source.emitCompleteSegments();
            }
            else if (deflater.needsInput()) {
                // A segment taken for output but left empty is popped and recycled, so the buffer
                // keeps no empty tail.
                if (segment.pos == segment.limit) {
                    buffer.head = segment.pop();
                    SegmentPool.recycle(segment);
                }
                return;
            }
        }
    }

    public void finish() throws IOException {
        deflater.finish();
        drainDeflater(false);
    }

    @Override
    public Timeout timeout() {
        return source.timeout();
    }

    @Override
    public void close() throws IOException {
        // A second close returns at once.
        if (closed) return;

        Throwable thrown = null;
        try {
            finish();
        } catch (Throwable e) {
            thrown = e;
        }

        try {
            deflater.end();
        } catch (Throwable e) {
            if (thrown == null) thrown = e;
        }

        try {
            source.close();
        } catch (Throwable e) {
            if (thrown == null) thrown = e;
        }

        // Marked closed even when a step failed, so a retry does not repeat the cleanup.
        closed = true;

        // Only the first failure is rethrown; later ones are dropped.
        if (thrown != null) Util.sneakyRethrow(thrown);
    }

    @Override
    public String toString() {
        return "DeflaterSink(" + source + ")";
    }
}
