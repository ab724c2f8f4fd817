/*
 * Step-mode listener, asked after each permission whether the request should go on to the next
 * one.
 */
package com.yj.mcsdk.permission;

public interface PermissionCallback {
    boolean shouldContinue(PermissionResult permission);
}
