package com.yj.mcsdk.util.state;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A provider registered under another state id. */
class StateProviderById implements StateProvider {
    private final int stateId;
    private final StateProvider provider;

    StateProviderById(int stateId, StateProvider provider) {
        this.stateId = stateId;
        this.provider = provider;
    }

    @Override
    public int getStateId() {
        return stateId;
    }

    @Override
    public View createView(ViewGroup container, LayoutInflater inflater, View contentView, StateController controller) {
        return provider.createView(container, inflater, contentView, controller);
    }
}
