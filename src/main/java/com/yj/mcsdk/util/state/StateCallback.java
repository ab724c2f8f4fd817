/*
 * Receives a state's view when it is first created and added.
 */
package com.yj.mcsdk.util.state;

import android.view.View;

public interface StateCallback {

    int getStateId();

    void onStateShown(View showView, View contentView, StateController controller);

}
