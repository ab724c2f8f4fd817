/*
 * A FrameLayout that takes the place of a content view in its parent, keeps that content as a
 * child, and switches between it and per-state views, keeping only the current child visible.
 * applyBuilder reads a StateBuilder into local provider and callback maps. showState creates a
 * state's view through its provider on first request, caches it by id and reuses it afterwards,
 * while show() goes back to the content. currentView tracks the visible child and is updated by
 * both methods. Detaching from the window removes the layout's entry from StateManager.
 */
package com.yj.mcsdk.util.state;

import android.animation.LayoutTransition;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;

class StateLayout extends FrameLayout implements StateController {

    /**
     * These maps are shared by every layout and filled by StateManager.registerProvider and
     * registerListener.
     */
    static SparseArray<StateProvider> globalProviders = new SparseArray<>();
    static SparseArray<StateCallback> globalListeners = new SparseArray<>();
    private Object host;
    private View contentView;
    private SparseArray<StateProvider> providers;
    private SparseArray<StateCallback> listeners;
    private boolean cloneRegistry;
    private View currentView;
    /**
     * These are the state views already created, by state id. Entries are never removed, so a
     * provider's createView runs again for an id only while it keeps returning null.
     */
    private SparseArray<View> views = new SparseArray<>();

    private StateLayout(Context context) {
        super(context);
    }

    private StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        StateBuilder builder = parseAttributes(context, attrs, 0);
        applyBuilder(builder);
    }

    private StateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        StateBuilder builder = parseAttributes(context, attrs, defStyleAttr);
        applyBuilder(builder);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private StateLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        StateBuilder builder = parseAttributes(context, attrs, defStyleAttr);
        applyBuilder(builder);
    }

    private void applyBuilder(StateBuilder builder) {
        if (builder == null) {
            throw new RuntimeException("builder cannot be NULL");
        }
        contentView = builder.targetView;
        host = builder.host;
        if (builder.animateTransitions) {
            setLayoutTransition(new LayoutTransition());
        }
        // A snapshot of the global maps at this moment; without it showState looks the global maps up
        // under this layout's own entries.
        cloneRegistry = builder.cloneRegistry;
        if (builder.cloneRegistry) {
            providers = globalProviders.clone();
            listeners = globalListeners.clone();
        } else {
            providers = new SparseArray<>();
            listeners = new SparseArray<>();
        }
        // The content starts as the visible child, so the first showState hides it.
        currentView = contentView;
        for (int i=0; i<builder.providers.size(); i++) {
            StateProvider provider = builder.providers.get(i);
            providers.put(provider.getStateId(), provider);
        }
        for (int i=0; i<builder.listeners.size(); i++) {
            StateCallback listener = builder.listeners.get(i);
            listeners.put(listener.getStateId(), listener);
        }
        // Runs after global and builder entries are merged; a removed id is kept as null, so it is
        // dropped from both.
        for (int id : builder.removedListenerIds) {
            listeners.put(id, null);
        }
        for (int id : builder.removedProviderIds) {
            providers.put(id, null);
        }
        // The content's own layout params are copied to this layout before they are replaced, so
        // the wrapper takes the params the content had in its parent. Swapping these two lines
        // would give the wrapper the MATCH_PARENT params instead.
        if (contentView.getLayoutParams() != null) setLayoutParams(contentView.getLayoutParams());
        contentView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ViewParent parent = contentView.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) contentView.getParent();
            int index = container.indexOfChild(contentView);
            // The content must leave its parent before addView(contentView) below, because a view
            // that still has a parent cannot be added to another; reinserting at the same index
            // keeps the sibling order. When the content has no ViewGroup parent, as with a view
            // inflated with a null root, this layout is left unattached.
            container.removeViewAt(index);
            container.addView(this, index);
        }
        addView(contentView);
    }

    public StateLayout(StateBuilder builder) {
        this(builder.targetView.getContext());
        applyBuilder(builder);
    }

    @Override
    public void showState(int stateId) {
        View view = views.get(stateId);
        if (view == null) {
            // Local entries come first. Without cloneRegistry, an id missing locally is looked up
            // in the global map at call time, so providers registered after build() are still
            // found.
            StateProvider provider = providers.get(stateId, cloneRegistry ? null : globalProviders.get(stateId));
            if (provider != null) {
                view = provider.createView(this, LayoutInflater.from(getContext()), contentView, this);
                if (view != null) {
                    // The new view takes the params of the visible child, which for the first
                    // state are the MATCH_PARENT params given to the content.
                    view.setLayoutParams(currentView.getLayoutParams());
                    addView(view);
                    //show start callback
                    StateCallback listener  = listeners.get(stateId, cloneRegistry ? null : globalListeners.get(stateId));
                    // The callback runs only here, on first creation, and while the previous child
                    // is still visible. For example, showState(1) creates view A and fires the
                    // callback; show() returns to the content; a second showState(1) just makes A
                    // visible and hides the content, without calling the callback again.
                    if (listener != null) listener.onStateShown(view, contentView, this);
                    //visibility system
                    currentView.setVisibility(View.GONE);
                    currentView = view;
                    views.put(stateId, view);
                } else {
                    //showState view failed
                }
            } else {
                //state provider is empty
            }
        } else {
            //show state view from cache list
            view.setVisibility(View.VISIBLE);
            // This guards the case of the same state being requested twice in a row, which would
            // otherwise hide the view just made visible.
            if (currentView != view) {
                currentView.setVisibility(View.GONE);
            }
            currentView = view;
        }
    }

    @Override
    public void show() {
        contentView.setVisibility(View.VISIBLE);
        if (contentView != currentView) {
            currentView.setVisibility(View.GONE);
        }
        currentView = contentView;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The entry is removed by host, which for a layout made by ofLayout is an Integer layout
        // id matched by equals.
        StateManager.controllers.remove(host);
    }


    // Attributes are not parsed; always returns null.
    private StateBuilder parseAttributes(Context context, AttributeSet attrs, int defYAttr) {
        return null;
    }

}
