/*
 * Drives one permission request through a framework PermissionFragment in one of two modes, chosen
 * by whichever listener is set first. Setting a non-null listener enqueues the request. The
 * fragment calls requestNext when this request is the idle head of its queue. The system's answer
 * comes back through handleResult, and dequeue hands control to the next queued request. Step mode
 * asks for one permission at a time and lets the listener stop the sequence; result mode asks for
 * all of them at once and reports a single list.
 */
package com.yj.mcsdk.permission;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * description： 框架api的权限请求
 */
public class FrameworkPermissionRequest implements PermissionRequest {

    private final int requestCode;
    private final PermissionFragment fragment;
    private final String[] permissions;
    /**
     * True from requestNext until handleResult runs; the fragment's queue checks it so it does not
     * start a request that is already waiting on the system.
     */
    private boolean requesting = false;
    /**
     * Position of the next permission in step mode; it is advanced before asking, so the answer
     * being handled belongs to index - 1.
     */
    private int index = 0;
    private PermissionCallback stepListener;
    private PermissionResultCallback resultListener;

    @SuppressWarnings("RedundantSuppression")
    FrameworkPermissionRequest(int requestCode, PermissionFragment fragment, String... permissions) {
        this.requestCode = requestCode;
        this.fragment = fragment;
        this.permissions = permissions;
    }

    boolean isRequesting() {
        return requesting;
    }

    @Override
    public void setStepListener(PermissionCallback listener) {
        // The two modes exclude each other: once a result listener is set, a step listener is
        // ignored, and the reverse holds in setResultListener.
        if (resultListener != null) {
            return;
        }
        stepListener = listener;
        if (listener == null) {
            return;
        }
        // Queuing does not ask anything yet; the request starts only when it reaches the head and
        // the fragment is attached.
        fragment.enqueue(this);
    }

    @Override
    public void setResultListener(PermissionResultCallback listener) {
        if (stepListener != null) {
            return;
        }
        resultListener = listener;
        if (listener == null) {
            return;
        }
        fragment.enqueue(this);
    }

    //处理结果
    void handleResult(@NonNull String[] permissions, @NonNull int[] result) {
        requesting = false;
        if (stepListener != null) {
            // An empty answer, which the system can deliver when the prompt is interrupted,
            // produces no callback and leaves the request in place.
            if (permissions.length > 0 && result.length > 0) {
                String permissionName = permissions[0];
                // The showRationale slot gets canRequest's answer. It is true when the permission
                // is granted or a rationale can still be shown, and false when it is denied
                // without one.
                PermissionResult permission = new PermissionResult(
                        permissionName,
                        index - 1,
                        this.permissions.length,
                        result[0] == PackageManager.PERMISSION_GRANTED,
                        PermissionManager.canRequest(fragment.getActivity(), permissionName));
                // Continuing calls requestNext, which after the last permission finds index past
                // the end and dequeues; stopping rewinds index so a later run starts from the
                // first permission.
                boolean goOn = stepListener.shouldContinue(permission);
                if (goOn) {
                    requestNext();
                } else {
                    index = 0;
                    fragment.dequeue();
                }
            }
            return;
        }
        if (resultListener != null) {
            // Results are reported only when every name has a code; a mismatched answer produces
            // no callback and no dequeue.
            if (permissions.length == result.length) {
                List<PermissionResult> list = new ArrayList<>();
                for (int i = 0; i < permissions.length; i++) {
                    // Each entry's index is its position in the answer, and its total is the
                    // number of permissions originally requested.
                    list.add(new PermissionResult(
                            permissions[i],
                            i,
                            this.permissions.length,
                            result[i] == PackageManager.PERMISSION_GRANTED,
                            PermissionManager.canRequest(fragment.getActivity(), permissions[i])));
                }
                resultListener.onResults(list);
                fragment.dequeue();
            }
        }
    }

    /**
     * Starts the request only when no system prompt is pending and a listener has been set.
     */
    void startIfIdle() {
        if (requesting) {
            return;
        }
        if (resultListener == null && stepListener == null) {
            return;
        }
        requestNext();
    }

    void requestNext() {
        // Marked as requesting before the branches below; handleResult clears it when an answer
        // arrives.
        requesting = true;
        // A request with no permissions finishes at once and passes control to the next queued
        // request.
        if (permissions.length == 0) {
            fragment.dequeue();
            return;
        }
        if (stepListener != null) {
            if (index >= permissions.length) {
                fragment.dequeue();
                return;
            }
            int i = index++;
            // An already-granted permission is answered locally without a prompt. handleResult
            // then calls back into requestNext, so a run of granted permissions is walked through
            // recursively.
            if (fragment.isGranted(permissions[i])) {
                handleResult(new String[]{permissions[i]}, new int[]{PackageManager.PERMISSION_GRANTED});
            } else {
                // Below API 23 fragment.isGranted returns true, so this branch is reached only on
                // 23 and above, where the framework Fragment has requestPermissions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //isGranted做了兼容，防止意外
                    fragment.requestPermissions(new String[]{permissions[i]}, requestCode);
                }
            }
        } else if (resultListener != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //isGranted做了兼容，防止意外
                fragment.requestPermissions(permissions, requestCode);
            } else {
                // Without runtime prompts the answer is built from the current grant state;
                // because isGranted is true below 23, every entry comes back granted.
                int[] granted = new int[permissions.length];
                for (int j = 0; j < permissions.length; j++) {
                    granted[j] = fragment.isGranted(permissions[j])
                            ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                }
                handleResult(permissions, granted);
            }
        }
    }
}
