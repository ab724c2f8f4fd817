package com.welnonia.ads;

/**
 * Receives the status codes (100, 200 with a text) that MessageHandler passes on.
 */
public interface StatusReporter {
    void onStatus(int code, String message);
}
