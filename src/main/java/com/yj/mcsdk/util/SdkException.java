/*
 * Unchecked exception that wraps a cause, with or without a message.
 */
package com.yj.mcsdk.util;

public class SdkException extends RuntimeException {
    public SdkException(String message, Throwable cause) {
        super(message, cause);
    }

    public SdkException(Throwable cause) {
        super(cause);
    }
}
