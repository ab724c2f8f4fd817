/*
 * A Fragment base class that passes each of its lifecycle callbacks and result callbacks to one
 * private EventBus, so objects subscribed through this fragment can react to its lifecycle.
 * Creation-side callbacks call super first and then dispatch. Teardown callbacks (pause, stop,
 * destroy view, destroy, detach) dispatch first and then call super, so listeners run while the
 * fragment is still in its earlier state. onCreateView and onViewCreated also dispatch before
 * super. subscribe, unsubscribe and removeEvents are final and go straight to the same bus that
 * receives the dispatches.
 */
package com.yj.mcsdk.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.yj.mcsdk.event.EventListener;
import com.yj.mcsdk.event.EventSubscriber;
import com.yj.mcsdk.event.EventType;
import com.yj.mcsdk.event.core.EventBus;

public abstract class LifecycleFragment extends Fragment implements EventSubscriber {

    /**
     * One bus per fragment instance: every subscription and every dispatch in this class goes
     * through it, so listeners only hear about this fragment.
     */
    private final EventBus lifecycleDelegate = EventBus.create();

    /**
     * The subscription methods are final so a subclass cannot route subscriptions around the bus
     * that receives the lifecycle dispatches.
     */
    @Override
    public final boolean removeEvents(EventType... types) {
        return this.lifecycleDelegate.removeEvents(types);
    }

    @Override
    public final <T> void subscribe(@NonNull EventType<T> type, @NonNull EventListener<T> listener) {
        this.lifecycleDelegate.subscribe(type, listener);
    }

    @Override
    public final <T> void unsubscribe(@NonNull EventListener<T> listener) {
        this.lifecycleDelegate.unsubscribe(listener);
    }

    @Override
    @CallSuper
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.lifecycleDelegate.dispatchAttachActivity(activity);
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        // The androidx Fragment's onAttach(Context) calls the Activity overload when the host is
        // an activity, so in that case dispatchAttachActivity fires before dispatchAttachContext.
        super.onAttach(context);
        this.lifecycleDelegate.dispatchAttachContext(context);
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.lifecycleDelegate.dispatchCreate(savedInstanceState);
    }

    @Nullable
    @CallSuper
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Dispatches before super, so listeners see the saved state before any view exists; the
        // returned view is whatever super or a subclass override produces.
        this.lifecycleDelegate.dispatchCreateView(savedInstanceState);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Unlike its neighbours this override has no @CallSuper, yet a subclass override that
        // skips super means subscribers never receive the view-created event.
        this.lifecycleDelegate.dispatchViewCreated(view, savedInstanceState);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    @CallSuper
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.lifecycleDelegate.dispatchActivityCreated(savedInstanceState);
    }

    @Override
    @CallSuper
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        this.lifecycleDelegate.dispatchViewStateRestored(savedInstanceState);
    }

    @Override
    @CallSuper
    public void onStart() {
        super.onStart();
        this.lifecycleDelegate.dispatchStart();
    }

    @Override
    @CallSuper
    public void onResume() {
        super.onResume();
        this.lifecycleDelegate.dispatchResume();
    }

    @Override
    @CallSuper
    public void onPause() {
        // Dispatch comes before super here and in the callbacks below, so listeners can still work
        // with the fragment before the framework tears that stage down.
        this.lifecycleDelegate.dispatchPause();
        super.onPause();
    }

    @Override
    @CallSuper
    public void onStop() {
        this.lifecycleDelegate.dispatchStop();
        super.onStop();
    }

    @Override
    @CallSuper
    public void onDestroyView() {
        this.lifecycleDelegate.dispatchDestroyView();
        super.onDestroyView();
    }

    @Override
    @CallSuper
    public void onDestroy() {
        this.lifecycleDelegate.dispatchDestroy();
        super.onDestroy();
    }

    @Override
    @CallSuper
    public void onDetach() {
        this.lifecycleDelegate.dispatchDetach();
        super.onDetach();
    }

    @Override
    @CallSuper
    public void onSaveInstanceState(Bundle outState) {
        // super runs first, so listeners receive the same outState after the framework has written
        // its own entries and can add to it.
        super.onSaveInstanceState(outState);
        this.lifecycleDelegate.dispatchSaveInstanceState(outState);
    }

    @Override
    @CallSuper
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.lifecycleDelegate.dispatchConfigurationChanged(newConfig);
    }

    @Override
    @CallSuper
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its request code; subscribers have to filter by
        // requestCode themselves.
        this.lifecycleDelegate.dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    @CallSuper
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        this.lifecycleDelegate.dispatchRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
