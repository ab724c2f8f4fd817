/*
 * Checked I/O exception whose cause-taking constructors attach the cause with initCause after
 * construction.
 */
package com.welnonia.ads;

import java.io.IOException;

public class NetworkException extends IOException {
    public static final long serialVersionUID = -5596590843227115865L;

    public NetworkException() {
        super();
    }

    public NetworkException(String message) {
        super(message);
    }

    public NetworkException(String message, Throwable cause) {
        super(message);
        this.initCause(cause);
    }

    /**
     * Leaves the message null; only the cause is set.
     */
    public NetworkException(Throwable cause) {
        this.initCause(cause);
    }
}
