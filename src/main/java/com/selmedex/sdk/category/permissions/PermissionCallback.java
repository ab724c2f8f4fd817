/*
 * Callback pair that reports whether a requested permission was granted or refused.
 */
package com.selmedex.sdk.category.permissions;

public interface PermissionCallback {

    void permissionGranted();

    void permissionRefused();
}
