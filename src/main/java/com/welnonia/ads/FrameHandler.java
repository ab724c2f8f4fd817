/*
 * Declares per-stream callbacks for data, headers, end of headers and error-code messages.
 * NO_OP_HANDLER reports true from each boolean callback and ignores messages.
 */
package com.welnonia.ads;

import java.io.IOException;
import java.util.List;

public interface  FrameHandler {

  /** Handles {@code length} bytes of stream data read from {@code source}. */
  boolean onData(int streamId, BufferSource source, int length, boolean inFinished)
      throws IOException;

  boolean onHeaders(int streamId, List<Header2> responseHeaders);

  boolean onHeadersEnd(int streamId, List<Header2> responseHeaders, boolean inFinished);

  void onMessage(int streamId, ErrorCode errorCode);

  /** Default implementation that accepts everything and skips incoming data. */
   FrameHandler NO_OP_HANDLER =  new  FrameHandler() {
    @Override
    public boolean onData(int streamId, BufferSource source, int length, boolean inFinished)
        throws IOException {
      // Data is consumed rather than left in source, so the source still advances past this
      // stream's bytes even though nothing reads them.
      source.skip(length);
      return true;
    }

    @Override
    public boolean onHeaders(int streamId, List<Header2> responseHeaders) {
      return true;
    }

    @Override
    public boolean onHeadersEnd(int streamId, List<Header2> responseHeaders,
        boolean inFinished) {
      return true;
    }

    @Override
    public void onMessage(int streamId, ErrorCode errorCode) {}
  };
}
