package com.yj.mcsdk.event;

/** Receives events of one EventType; listeners override either name. */
public interface EventListener<T> {
    default void onEvent(T event) {
        onPermissionResult(event);
    }

    default void onPermissionResult(T event) {
    }
}
