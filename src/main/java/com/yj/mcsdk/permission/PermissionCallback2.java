package com.yj.mcsdk.permission;

import java.util.List;

public interface PermissionCallback2 {
    void onResults(List<PermissionResult> permissionList);
}
