/*
 * Result-mode listener that receives one list with an entry for every permission asked together.
 */
package com.yj.mcsdk.permission;

import java.util.List;

public interface PermissionResultCallback {
    void onResults(List<PermissionResult> permissionList);
}
