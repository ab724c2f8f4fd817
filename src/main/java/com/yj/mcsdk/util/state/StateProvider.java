/*
 * Supplies the view for one state id; the layout caches and reuses a non-null result.
 */
package com.yj.mcsdk.util.state;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface StateProvider {

    int getStateId();

    View createView(ViewGroup container, LayoutInflater inflater, View contentView, StateController controller);

}
