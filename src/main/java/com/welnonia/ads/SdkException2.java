/*
 * SdkException subtype that only forwards message and cause to its parent, adding no state of its
 * own.
 */
package com.welnonia.ads;

public class SdkException2 extends SdkException {
    public static final long serialVersionUID = -2143571074341228994L;

    public SdkException2() {
    }

    public SdkException2(String message) {
        super(message);
    }

    public SdkException2(String message, Throwable reason) {
        super(message, reason);
    }

}
