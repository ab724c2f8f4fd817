/*
 * Listener with one method per permission event, each given the permission string.
 */
package com.selmedex.sdk.category.permissions;

public interface PermissionListener {

    void permissionsGranted(String permission);

    void permissionsRemoved(String permission);

    void permissionsChanged(String permission);
}
