package com.welnonia.ads;

/**
 * Checked exception carrying a message.
 */
public class AdSdkException extends Exception {

    /**
     * Keeps only a message, with no cause or error code.
     */
    public AdSdkException(String message) {
        super(message);
    }
}
