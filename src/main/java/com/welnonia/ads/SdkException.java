/*
 * Checked exception with an optional message and cause.
 */
package com.welnonia.ads;

public class SdkException extends Exception {

    public SdkException() {
    }

    public SdkException(String msg) {
        super(msg);
    }

    public SdkException(String msg, Throwable cause) {
        super(msg, cause);
    }

}
