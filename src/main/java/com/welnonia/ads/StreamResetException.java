/*
 * IOException for a stream reset, keeping the error code and putting it in the message.
 */
package com.welnonia.ads;

import java.io.IOException;

public final class StreamResetException extends IOException {
    public final ErrorCode errorCode;

    public StreamResetException(ErrorCode errorCode) {
        super("stream was reset: " + errorCode);
        this.errorCode = errorCode;
    }
}
