/*
 * Headless framework fragment that owns the permission requests made through it and runs them one
 * at a time. createRequest gives each request a fresh code and files it in pendingRequests.
 * Requests that are set to run wait in requestQueue, and processQueue starts the head once the
 * fragment is attached and the head is not already asking. The system's answer arrives in
 * onRequestPermissionsResult and is routed back by code. Each finished request calls dequeue so
 * the next one can start.
 */
package com.yj.mcsdk.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * description： android framework fragment
 */
@SuppressWarnings({"RedundantSuppression", "NullableProblems"})
public final class PermissionFragment extends Fragment {

    // Source of request codes, which tell which request an incoming answer belongs to.
    private AtomicInteger requestCodeCounter = new AtomicInteger();
    // Maps each issued code to its request so that answers can be routed back.
    private ArrayMap<Integer, FrameworkPermissionRequest> pendingRequests = new ArrayMap<>();
    private ConcurrentLinkedQueue<FrameworkPermissionRequest> requestQueue = new ConcurrentLinkedQueue<>();
    // Set in onAttach; until then queued requests wait, since grant checks and prompts need the
    // activity.
    private boolean attached = false;

    public PermissionFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attached = true;
        // Starts any request that was queued before the fragment was attached.
        processQueue();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the queue and the pending map across configuration changes
        // such as rotation.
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
        // Answers carrying a code that was not issued here are ignored.
        FrameworkPermissionRequest permissionRequest = pendingRequests.get(requestCode);
        if (permissionRequest == null) {
            return;
        }
        permissionRequest.handleResult(permissions, result);
    }

    FrameworkPermissionRequest createRequest(String... permissions) {
        // incrementAndGet makes the first code 1, the second 2, and so on.
        int code = requestCodeCounter.incrementAndGet();
        FrameworkPermissionRequest request = new FrameworkPermissionRequest(code, this, permissions);
        pendingRequests.put(code, request);
        return request;
    }

    void enqueue(FrameworkPermissionRequest request) {
        requestQueue.offer(request);
        processQueue();
    }

    void dequeue() {
        // Removes the head, which is expected to be the request that just finished, then starts
        // whatever is next.
        requestQueue.poll();
        processQueue();
    }

    // Synchronized so that two callers cannot start the head twice; a head already waiting on the
    // system is left alone.
    private synchronized void processQueue() {
        if (!attached) {
            //还没有绑定到activity
            return;
        }
        if (requestQueue.isEmpty()) {
            return;
        }
        FrameworkPermissionRequest request = requestQueue.peek();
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

    // Throws when detached because the check needs the activity; below API 23 permissions are
    // granted at install, so it reports true.
    boolean isGranted(String permission) {
        Activity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("This fragment must be attached to an activity.");
        }
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        } else {
            return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    // Below API 23 nothing can be revoked by policy; on 23 and above the package manager is asked
    // about this app's package.
    boolean isRevoked(String permission) {
        Activity activity = getActivity();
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
