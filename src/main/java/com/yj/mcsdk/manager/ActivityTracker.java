/*
 * Tracks every activity of the app through lifecycle callbacks that init registers once. It keeps
 * a newest-first list of live activities and a map from each activity to the last lifecycle event
 * reported for it. The callbacks add an activity on creation, overwrite its state on each later
 * event and drop it from both collections on destruction, so lookups only answer for activities
 * still alive. Several helpers ask ActivityStack for the top activity instead of this list, and
 * fall back to the Application when there is none. init must run before getApplication,
 * getAppContext or that fallback can return a non-null context.
 */
package com.yj.mcsdk.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.ArrayMap;

import com.yj.mcsdk.host.BaseActivity;
import com.yj.mcsdk.util.ActivityStack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ActivityTracker {
    /**
     * Newest first: each created activity is inserted at index 0, so index 0 is the most recently
     * created live activity, which need not be the one on screen.
     */
    private static final List<Activity> activities = Collections.synchronizedList(new ArrayList<Activity>());
    /**
     * Absence of an entry means the activity was never seen or has already been destroyed.
     */
    private static final Map<Activity, ActivityState> activityStates = Collections.synchronizedMap(new ArrayMap<Activity, ActivityState>());
    private static volatile Application application;

    public static void init(Application application) {
        // Only the first call registers callbacks; later calls return early, even with another
        // Application, so events are never delivered twice.
        if (ActivityTracker.application != null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(LifecycleCallbacks.instance);
        ActivityTracker.application = application;
    }

    public static Application getApplication() {
        return ActivityTracker.application;
    }

    /**
     * Gives callers an activity context when ActivityStack has a top activity, and the Application
     * otherwise, which is null before init.
     */
    public static Context getCurrentContext() {
        Context context = ActivityStack.getInstance().getTopActivity();
        if (context == null) {
            return ActivityTracker.application;
        }
        return context;
    }

    /**
     * Because activities is kept newest first, this returns the most recently created live
     * BaseActivity, or null if none.
     */
    public static BaseActivity findBaseActivity() {
        // A synchronizedList must be locked by hand while iterating; otherwise an add or remove
        // from the lifecycle callbacks during the loop could throw
        // ConcurrentModificationException.
        synchronized (activities) {
            for (Activity activity : activities) {
                if (activity instanceof BaseActivity) {
                    return (BaseActivity) activity;
                }
            }
        }
        return null;
    }

    public static ActivityState getActivityState(Activity activity) {
        ActivityState activityState = activityStates.get(activity);
        // Any activity without an entry, including one never tracked, reports DESTROYED.
        return activityState == null ? ActivityState.DESTROYED : activityState;
    }

    private static boolean isActiveState(ActivityState activityState) {
        // Only CREATED and RESUMED count as active; for example an activity whose last event was
        // onActivityPaused or onActivitySaveInstanceState returns false.
        return activityState == ActivityState.CREATED || activityState == ActivityState.RESUMED;
    }

    public static boolean isActivityActive(Activity activity) {
        // A missing entry gives null here, which isActiveState treats as inactive.
        return isActiveState(activityStates.get(activity));
    }

    public static AppCompatActivity findAppCompatActivity() {
        synchronized (activities) {
            for (Activity activity : activities) {
                if (activity instanceof AppCompatActivity) {
                    return (AppCompatActivity) activity;
                }
            }
        }
        return null;
    }

    public static Context getAppContext() {
        return ActivityTracker.application;
    }

    /**
     * Reads this tracker's own newest-first list, so the result can differ from ActivityStack's
     * top activity used by the other current-activity helpers.
     */
    public static Activity getTopActivity() {
        if (activities.isEmpty()) {
            return null;
        }
        return activities.get(0);
    }

    public static void finishCurrentActivity() {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }
        activity.finish();
    }

    public static boolean isCurrentActivity(Class<? extends Activity> activityClass) {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        // Exact class comparison, so an instance of a subclass of activityClass does not match.
        return activity != null && activity.getClass() == activityClass;
    }

    public static ActivityState getCurrentActivityState() {
        return getActivityState(ActivityStack.getInstance().getTopActivity());
    }

    public static boolean isCurrentActivityActive() {
        return isActiveState(getCurrentActivityState());
    }

    public static void finishAllActivities() {
        // Locked for the same iteration reason as findBaseActivity; finish only requests
        // destruction, so the removals done by onActivityDestroyed happen after this loop.
        synchronized (activities) {
            for (Activity activity : activities) {
                activity.finish();
            }
        }
    }

    public static void startActivity(Class<? extends Activity> activityClass, Bundle extras) {
        Context context = getCurrentContext();
        Intent intent = new Intent(context, activityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // A non-Activity context such as the Application needs FLAG_ACTIVITY_NEW_TASK to start an
        // activity; an activity context keeps the new screen in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * DESTROYED is never stored by the callbacks; it is what getActivityState returns for
     * activities with no entry.
     */
    public enum ActivityState {
        CREATED,
        STARTED,
        RESUMED,
        PAUSED,
        STOPPED,
        SAVE_INSTANCE,
        DESTROYED,
    }

    private static final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        /**
         * The single shared instance is what init registers.
         */
        private static LifecycleCallbacks instance = new LifecycleCallbacks();

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            // Inserting at index 0 keeps the list newest first.
            activities.add(0, activity);
            activityStates.put(activity, ActivityState.CREATED);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            activityStates.put(activity, ActivityState.STARTED);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            activityStates.put(activity, ActivityState.RESUMED);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            activityStates.put(activity, ActivityState.PAUSED);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityStates.put(activity, ActivityState.STOPPED);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            // Overwrites the previous state, so an activity saved after stopping reports
            // SAVE_INSTANCE instead of STOPPED until its next event.
            activityStates.put(activity, ActivityState.SAVE_INSTANCE);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removing from both collections stops the tracker from holding references to
            // destroyed activities.
            activityStates.remove(activity);
            activities.remove(activity);
        }
    }
}
