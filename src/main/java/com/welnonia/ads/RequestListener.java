package com.welnonia.ads;

/**
 * Callbacks for a request's result, failure and progress.
 */
public interface RequestListener {
    void onSuccess(Request2<?> request, NetResult<?> result);

    void onSuccessWithCallback(Request2<?> request, NetResult<?> result, Runnable runnable);

    void onError(Request2<?> request, NetworkException exception);

    void onProgress(Request2<?> request, long bytesLoaded, long totalBytes);
}
