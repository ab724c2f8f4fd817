/*
 * Headless support-library fragment that runs permission requests one at a time, in the same way
 * as the framework PermissionFragment. createRequest files each request under a fresh code.
 * Requests that are set to run wait in requestQueue, and processQueue starts the head once the
 * fragment is attached and the head is idle. Answers come back through onRequestPermissionsResult
 * by code, and each finished request calls dequeue so the next one can start.
 */
package com.yj.mcsdk.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.ConcurrentLinkedQueue;

@SuppressWarnings({"RedundantSuppression", "NullableProblems"})
public final class SupportPermissionFragment extends Fragment {

    // Holds the last code issued; nextRequestCode increments it before returning, so the first
    // request gets 2.
    private int nextCode = 1;
    private ArrayMap<Integer, SupportPermissionRequest> pendingRequests = new ArrayMap<>();
    private ConcurrentLinkedQueue<SupportPermissionRequest> requestQueue = new ConcurrentLinkedQueue<>();
    // Set in onAttach; until then queued requests wait, because grant checks and prompts need the
    // activity.
    private boolean attached = false;

    public SupportPermissionFragment() {

    }

    // Codes run 2, 3, ... 59999; the next step reaches 60000 and wraps to 1, so every code fits in
    // 16 bits.
    private int nextRequestCode() {
        nextCode++;
        if (nextCode >= 60000) {
            nextCode = 1;
        }
        return nextCode;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attached = true;
        // Starts any request that was queued before attachment.
        processQueue();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the queue and the pending map across configuration changes.
        setRetainInstance(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] result) {
        super.onRequestPermissionsResult(requestCode, permissions, result);
        // Answers carrying an unknown code are ignored.
        SupportPermissionRequest permissionRequest = pendingRequests.get(requestCode);
        if (permissionRequest == null) {
            return;
        }
        permissionRequest.handleResult(permissions, result);
    }

    SupportPermissionRequest createRequest(String... permissions) {
        int code = nextRequestCode();
        SupportPermissionRequest request = new SupportPermissionRequest(code, this, permissions);
        // Once codes wrap, a new request replaces any older entry that has the same code.
        pendingRequests.put(code, request);
        return request;
    }

    void enqueue(SupportPermissionRequest request) {
        requestQueue.offer(request);
        processQueue();
    }

    void dequeue() {
        // Removes the head, expected to be the request that just finished, then starts the next
        // one.
        requestQueue.poll();
        processQueue();
    }

    // Synchronized so that concurrent enqueue and dequeue calls cannot start the same head twice;
    // a head already waiting on the system is left alone.
    private synchronized void processQueue() {
        if (!attached) {
            //还没有绑定到activity
            return;
        }
        if (requestQueue.isEmpty()) {
            return;
        }
        SupportPermissionRequest request = requestQueue.peek();
        while (request == null && !requestQueue.isEmpty()) {
            requestQueue.poll();
            request = requestQueue.peek();
        }
        if (request == null) {
            return;
        }
        if (request.isRequesting()) {
            return;
        }
        request.requestNext();
    }

    // Throws when detached; below API 23 it reports true, since permissions are granted at
    // install.
    boolean isGranted(String permission) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("This fragment must be attached to an activity.");
        }
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        } else {
            return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    // Below API 23 nothing is revoked by policy; otherwise the package manager answers for this
    // app's package.
    boolean isRevoked(String permission) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("This fragment must be attached to an activity.");
        }
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        } else {
            return activity.getPackageManager().isPermissionRevokedByPolicy(permission, getActivity().getPackageName());
        }
    }

}
