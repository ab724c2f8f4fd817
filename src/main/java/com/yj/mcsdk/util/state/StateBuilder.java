/*
 * Collects the settings for one state layout through chained setters that each return the builder:
 * the view to wrap, the key it is stored under, providers and callbacks to add, state ids to drop,
 * and two flags. build() hands the whole builder to a new StateLayout, which reads these fields
 * once while it is constructed, so later changes to the builder do not reach that layout. The new
 * controller is stored in StateManager under the host, replacing any controller stored earlier for
 * the same host.
 */
package com.yj.mcsdk.util.state;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class StateBuilder {
    View targetView;
    Object host;
    List<StateProvider> providers = new ArrayList<>();
    List<StateCallback> listeners = new ArrayList<>();
    /**
     * Removal ids are applied after all additions, so an id that is both added and removed in the
     * same builder ends up with no entry. Each id is kept once, so removing id 3 twice records 3 a
     * single time.
     */
    List<Integer> removedListenerIds = new ArrayList<>();
    List<Integer> removedProviderIds = new ArrayList<>();
    boolean animateTransitions = false;
    boolean cloneRegistry = false;

    StateBuilder(View targetView, Object host) {
        this.targetView = targetView;
        this.host = host;
    }

    /**
     * This throws before any view is touched, which is the case for a Fragment whose view does not
     * exist yet.
     */
    public StateController build() {
        if (targetView == null) {
            throw new RuntimeException("targetView can not be NULL");
        }
        StateLayout controller = new StateLayout(this);
        StateManager.controllers.put(host, controller);
        return controller;
    }

    /**
     * Duplicates are found by equals, so adding the same provider twice keeps one entry. Two
     * different providers with the same state id both stay in the list, and the later one wins
     * when the layout puts them into its map by id.
     */
    public StateBuilder addProviders(StateProvider... providers) {
        for (StateProvider provider : providers) {
            if (!this.providers.contains(provider)) {
                this.providers.add(provider);
            }
        }
        return this;
    }

    public StateBuilder addProvider(int showId, StateProvider provider) {
        return addProviders(new StateProviderById(showId, provider));
    }

    public StateBuilder addListeners(StateCallback... listeners) {
        for (StateCallback listener : listeners) {
            if (!this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }
        }
        return this;
    }

    public StateBuilder addListener(int showId, StateCallback listener) {
        return addListeners(new StateCallbackById(showId, listener));
    }

    public StateBuilder setCloneRegistry(boolean cloneRegistry) {
        this.cloneRegistry = cloneRegistry;
        return this;
    }

    public StateBuilder removeListeners(int... removedShowIds) {
        for (int showId : removedShowIds) {
            if (!removedListenerIds.contains(showId)) {
                removedListenerIds.add(showId);
            }
        }
        return this;
    }

    public StateBuilder removeProviders(int... removedProviderIds) {
        for (int id : removedProviderIds) {
            if (!this.removedProviderIds.contains(id)) {
                this.removedProviderIds.add(id);
            }
        }
        return this;
    }

    public StateBuilder setAnimateTransitions(boolean animateTransitions) {
        this.animateTransitions = animateTransitions;
        return this;
    }

}
