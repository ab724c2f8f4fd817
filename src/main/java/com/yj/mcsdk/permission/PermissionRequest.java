/*
 * Contract for a permission request that runs in one of two modes, chosen by which listener is
 * set; the default methods are aliases that forward to the two setters.
 */
package com.yj.mcsdk.permission;

public interface PermissionRequest {
    void setStepListener(PermissionCallback listener);

    void setResultListener(PermissionResultCallback listener);

    // The same two listeners under the names callers use.
    default void setCallback(PermissionCallback listener) {
        setStepListener(listener);
    }

    default void setCallback(PermissionResultCallback listener) {
        setResultListener(listener);
    }

    default void callback(PermissionResultCallback listener) {
        setResultListener(listener);
    }

    default void addCallback(PermissionResultCallback listener) {
        setResultListener(listener);
    }
}
