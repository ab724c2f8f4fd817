/*
 * Callback contract through which a network request reports success, success with a Runnable,
 * failure and byte progress.
 */
package com.welnonia.ads;

public interface RequestListener {
    void onSuccess(NetworkRequest<?> request, NetResult<?> result);

    void onSuccessWithCallback(NetworkRequest<?> request, NetResult<?> result, Runnable runnable);

    void onError(NetworkRequest<?> request, NetworkException exception);

    void onProgress(NetworkRequest<?> request, long bytesLoaded, long totalBytes);
}
