package com.yj.mcsdk.http.request;

/** Reply of an asynchronous request, on the main thread. */
public interface HttpCallback<T> {
    void onResponse(HttpResponse<T, T> response);

    default void onException(Exception e) {
        onFailure(e);
    }

    default void onFailure(Exception e) {
    }
}
