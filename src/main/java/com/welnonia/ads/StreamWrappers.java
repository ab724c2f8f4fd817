package com.welnonia.ads;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The report client's stream wrappers, tagged with the client's stream id; bytes pass unchanged.
 */
public class StreamWrappers {

    public static class OutputStreamWrapper extends FilterOutputStream {
        public final int streamId;

        public OutputStreamWrapper(OutputStream out, int streamId) {
            super(out);
            this.streamId = streamId;
        }
    }

    public static class InputStreamWrapper extends FilterInputStream {
        public final int streamId;

        public InputStreamWrapper(InputStream in, int streamId) {
            super(in);
            this.streamId = streamId;
        }
    }
}
