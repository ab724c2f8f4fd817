package com.yj.mcsdk.util.state;

import android.view.View;

/** A callback registered under another state id. */
class StateCallbackById implements StateCallback {
    private final int stateId;
    private final StateCallback callback;

    StateCallbackById(int stateId, StateCallback callback) {
        this.stateId = stateId;
        this.callback = callback;
    }

    @Override
    public int getStateId() {
        return stateId;
    }

    @Override
    public void onStateShown(View showView, View contentView, StateController controller) {
        callback.onStateShown(showView, contentView, controller);
    }
}
