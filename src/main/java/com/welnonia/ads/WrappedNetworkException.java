/*
 * A network exception that only wraps another throwable as its cause.
 */
package com.welnonia.ads;

public class WrappedNetworkException extends NetworkException {
    public WrappedNetworkException(Throwable cause) {
        super(cause);
    }
}
