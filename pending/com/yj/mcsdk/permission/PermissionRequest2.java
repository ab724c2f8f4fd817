package com.yj.mcsdk.permission;

public interface PermissionRequest2 {
    /**
     * Only the first non-null listener takes effect, because each setter returns early when the
     * other listener is set. Setting a listener puts the request in the fragment's queue.
     */
    void setStepListener(PermissionCallback listener);

    void setResultListener(PermissionCallback2 listener);
}
