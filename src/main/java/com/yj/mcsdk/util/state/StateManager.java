/*
 * Entry point of the state system. The of and ofLayout methods start a StateBuilder keyed by a
 * View, Activity, Fragment or layout id, and the show and showState overloads look a built
 * controller up by that same key and forward the call. Controllers live in a WeakHashMap filled by
 * StateBuilder.build() and cleared by StateLayout when it leaves the window, so a call for a key
 * with no controller does nothing. registerProvider and registerListener fill the global maps that
 * layouts fall back to.
 */
package com.yj.mcsdk.util.state;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.yj.mcsdk.manager.ActivityTracker;

import java.util.WeakHashMap;

public class StateManager {
    /**
     * Weak keys let an Activity, Fragment or View be collected even if its entry was never
     * cleared.
     */
    static WeakHashMap<Object, StateController> controllers = new WeakHashMap<>();

    public static void show(View targetView) {
        StateController controller = controllers.get(targetView);
        if (controller == null) return;
        controller.show();
    }

    public static void showState(View targetView, int stateId) {
        StateController controller = controllers.get(targetView);
        if (controller == null) return;
        controller.showState(stateId);
    }

    public static void show(Activity activity) {
        StateController controller = controllers.get(activity);
        if (controller == null) return;
        controller.show();
    }

    public static void showState(Activity activity, int stateId) {
        StateController controller = controllers.get(activity);
        if (controller == null) return;
        controller.showState(stateId);
    }

    public static void show(Fragment fragment) {
        StateController controller = controllers.get(fragment);
        if (controller == null) return;
        controller.show();
    }

    public static void showState(Fragment fragment, int stateId) {
        StateController controller = controllers.get(fragment);
        if (controller == null) return;
        controller.showState(stateId);
    }

    public static void show(android.app.Fragment fragment) {
        StateController controller = controllers.get(fragment);
        if (controller == null) return;
        controller.show();
    }

    public static void showState(android.app.Fragment fragment, int stateId) {
        StateController controller = controllers.get(fragment);
        if (controller == null) return;
        controller.showState(stateId);
    }

    public static void showById(int id) {
        // The int is boxed to an Integer, which equals the key stored by ofLayout for the same
        // layout id.
        StateController controller = controllers.get(id);
        if (controller == null) return;
        controller.show();
    }

    public static void showStateById(int id, int stateId) {
        StateController controller = controllers.get(id);
        if (controller == null) return;
        controller.showState(stateId);
    }

    /**
     * The constructor throws so the class cannot be instantiated, even through reflection.
     */
    private StateManager() {
        throw new RuntimeException("can not init this object");
    }

    public static StateBuilder ofLayout(int resId) {
        // The view is inflated without a root, so it has no parent and no layout params, and the
        // built layout is not placed in any view hierarchy.
        LayoutInflater  inflater = LayoutInflater.from(ActivityTracker.getCurrentContext());
        View contentView = inflater.inflate(resId, null);
        return new StateBuilder(contentView, resId);
    }

    public static StateBuilder of(View targetView) {
        return new StateBuilder(targetView, targetView);
    }

    public static StateBuilder of(Activity activity) {
        // The built layout takes the place of the Activity's content frame within that frame's
        // parent.
        View contentView = activity.findViewById(android.R.id.content);
        return new StateBuilder(contentView, activity);
    }

    public static StateBuilder of(Fragment fragment) {
        // getView() is null before the Fragment's view exists, and build() then throws.
        return new StateBuilder(fragment.getView(), fragment);
    }

    public static StateBuilder of(android.app.Fragment fragment) {
        return new StateBuilder(fragment.getView(), fragment);
    }

    /**
     * Replaces any earlier global provider with the same state id. Layouts built with
     * cloneRegistry see it only when it was registered before they were built.
     */
    public static void registerProvider(StateProvider provider) {
        if (provider == null) return;
        StateLayout.globalProviders.put(provider.getStateId(), provider);
    }

    public static void registerListener(StateCallback preShow) {
        if (preShow == null) return;
        // A callback registered for an id replaces the earlier callback for that id, as
        // registerProvider does for providers.
        StateLayout.globalListeners.put(preShow.getStateId(), preShow);
    }

}
