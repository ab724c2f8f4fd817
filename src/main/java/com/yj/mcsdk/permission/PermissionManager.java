/*
 * Entry point that picks a fragment manager from an activity, fragment or manager, and hands out
 * permission requests backed by a headless helper fragment inside it. Each instance sets only one
 * of supportManager and frameworkManager; the null one decides the path taken in request. The
 * helper is found by a shared static tag or added on demand. Weak references to the last added
 * helpers cover the gap before an asynchronous add has run. Static helpers check grant state and
 * whether a permission can still be asked for.
 */
package com.yj.mcsdk.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.yj.mcsdk.manager.ActivityTracker;
import com.yj.mcsdk.util.ActivityStack;

import java.lang.ref.WeakReference;

@SuppressWarnings("RedundantSuppression")
public class PermissionManager {

    private final FragmentManager supportManager;
    private final android.app.FragmentManager frameworkManager;
    /**
     * Shared by every instance and by both fragment kinds; it starts as the class-load time in
     * milliseconds and is replaced when a fragment of another type already holds it.
     */
    private static String fragmentTag = String.valueOf(System.currentTimeMillis());
    /** The helper fragments added last, for lookups before their add has run. */
    private static WeakReference<SupportPermissionFragment> addedSupport = new WeakReference<>(null);
    /**
     * Framework counterpart of addedSupport.
     */
    private static WeakReference<PermissionFragment> addedFramework = new WeakReference<>(null);

    public static PermissionManager forSupportActivity(FragmentActivity activity) {
        return new PermissionManager(activity);
    }

    public static PermissionManager forFragment(Fragment fragment) {
        return new PermissionManager(fragment);
    }

    public static PermissionManager forSupportManager(FragmentManager manager) {
        return new PermissionManager(manager);
    }

    public static PermissionManager forActivity(Activity activity) {
        // AppCompatActivity is a FragmentActivity, so this cast selects the support constructor;
        // any other activity, including a plain FragmentActivity, takes the framework path.
        if (activity instanceof AppCompatActivity) {
            return new PermissionManager((AppCompatActivity) activity);
        }
        return new PermissionManager(activity);
    }

    public static PermissionManager forFrameworkFragment(android.app.Fragment fragment) {
        return new PermissionManager(fragment);
    }

    public static PermissionManager forFrameworkManager(android.app.FragmentManager manager) {
        return new PermissionManager(manager);
    }

    /**
     * 使用当前顶级的Activity.
     */
    public static PermissionManager forCurrentActivity() {
        // Throws when the activity stack has no top activity.
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity == null) {
            throw new RuntimeException("没有合适的Activity");
        }
        return forActivity(activity);
    }

    public static boolean isGranted(String permission) {
        // Checks against the application context from ActivityTracker, so it needs no activity or
        // fragment.
        return ContextCompat.checkSelfPermission(ActivityTracker.getAppContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    private PermissionManager(FragmentActivity activity) {
        supportManager = activity.getSupportFragmentManager();
        frameworkManager = null;
    }

    private PermissionManager(Activity activity) {
        supportManager = null;
        frameworkManager = activity.getFragmentManager();
    }

    private PermissionManager(Fragment fragment) {
        supportManager = fragment.getChildFragmentManager();
        frameworkManager = null;
    }

    private PermissionManager(android.app.Fragment fragment) {
        // Framework fragments have child fragment managers from API 17; before that the helper is
        // added beside the fragment in its own manager.
        if (Build.VERSION.SDK_INT >= 17) {
            frameworkManager = fragment.getChildFragmentManager();
        } else {
            frameworkManager = fragment.getFragmentManager();
        }
        supportManager = null;
    }

    private PermissionManager(FragmentManager manager) {
        supportManager = manager;
        frameworkManager = null;
    }

    private PermissionManager(android.app.FragmentManager manager) {
        frameworkManager = manager;
        supportManager = null;
    }

    /**
     * Reuses the headless fragment stored under fragmentTag, or adds a new one. The add is
     * committed asynchronously (requests come from task worker threads) and allows state loss;
     * until it runs, the lookup finds the new fragment as addedSupport. Its queue waits for
     * onAttach before asking for anything.
     */
    private SupportPermissionFragment getSupportFragment() {
        SupportPermissionFragment fragment;
        Fragment existing = supportManager.findFragmentByTag(fragmentTag);
        SupportPermissionFragment added = addedSupport.get();
        // The remembered helper is reused only if it belongs to this same manager, so a helper
        // added under another manager is not picked up.
        if (existing == null && added != null && added.getFragmentManager() == supportManager) {
            existing = added;
        }
        if (existing == null) {
            fragment = new SupportPermissionFragment();
            supportManager.beginTransaction().add(fragment, fragmentTag).commitAllowingStateLoss();
            addedSupport = new WeakReference<>(fragment);
        } else if (existing instanceof SupportPermissionFragment) {
            fragment = (SupportPermissionFragment) existing;
        } else {
            // A fragment of another type holds the tag, so a fresh tag is taken; later lookups in
            // every manager use the new tag.
            fragmentTag = String.valueOf(System.currentTimeMillis());
            fragment = new SupportPermissionFragment();
            supportManager.beginTransaction().add(fragment, fragmentTag).commitAllowingStateLoss();
            addedSupport = new WeakReference<>(fragment);
        }
        return fragment;
    }

    private PermissionFragment getFrameworkFragment() {
        PermissionFragment permissionFragment;
        // Same lookup-or-add steps as getSupportFragment, applied to the framework manager with
        // PermissionFragment.
        android.app.Fragment fragment = frameworkManager.findFragmentByTag(fragmentTag);
        PermissionFragment added = addedFramework.get();
        if (fragment == null && added != null && added.getFragmentManager() == frameworkManager) {
            fragment = added;
        }
        if (fragment == null) {
            permissionFragment = new PermissionFragment();
            frameworkManager.beginTransaction().add(permissionFragment, fragmentTag).commitAllowingStateLoss();
            addedFramework = new WeakReference<>(permissionFragment);
        } else if (fragment instanceof PermissionFragment) {
            permissionFragment = (PermissionFragment) fragment;
        } else {
            fragmentTag = String.valueOf(System.currentTimeMillis());
            permissionFragment = new PermissionFragment();
            frameworkManager.beginTransaction().add(permissionFragment, fragmentTag).commitAllowingStateLoss();
            addedFramework = new WeakReference<>(permissionFragment);
        }
        return permissionFragment;
    }

    /**
     * Each call creates a new request with its own code; nothing is asked until a listener is set
     * on it.
     */
    public PermissionRequest request(String... permissions) {
        // A null support manager means this instance was built for the framework path.
        if (supportManager == null) {
            return getFrameworkFragment().createRequest(permissions);
        } else {
            return getSupportFragment().createRequest(permissions);
        }
    }

    private static boolean isGrantedByActivity(Activity activity, String permission) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        } else {
            return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    private static boolean isRevokedByPolicy(Activity activity, String permission) {
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }
        return activity.getPackageManager().isPermissionRevokedByPolicy(permission, activity.getPackageName());
    }

    /**
     * On the framework path the check goes through the helper fragment, which throws if it is not
     * yet attached; the support path uses the static application-context check.
     */
    private boolean isPermissionGranted(String permission) {
        if (supportManager == null) {
            return getFrameworkFragment().isGranted(permission);
        } else {
            return isGranted(permission);
        }
    }

    /**
     * Returns false for a null activity and true below API 23. Otherwise it fails on the first
     * permission that is neither granted nor has a rationale to show. For example, with A granted
     * and B denied with a rationale it returns true; if B were denied without a rationale it would
     * return false.
     */
    static boolean canRequest(Activity activity, String... permissions) {
        if (activity == null) {
            return false;
        } else if (Build.VERSION.SDK_INT < 23) {
            return true;
        } else {
            for (String permission : permissions) {
                boolean granted = isGrantedByActivity(activity, permission);
                if (!granted) {
                    // The system reports no rationale both before the first ask and after a
                    // permanent denial, so false here covers both cases.
                    boolean shouldShow = activity.shouldShowRequestPermissionRationale(permission);
                    if (!shouldShow) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
