package com.welnonia.ads;

/**
 * The answer to a config request: the config text, or a code and message.
 */
public interface ConfigCallback {
    void onSuccess(String config);

    void onError(int code, String message);
}
