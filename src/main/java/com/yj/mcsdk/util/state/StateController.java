package com.yj.mcsdk.util.state;

/**
 * Switches a wrapped view between its content and registered state views.
 */
public interface StateController {

    /**
     * show the content view
     */
    void show();

    /**
     * show a state pointed through stateId
     * @param stateId the id preset in {@link StateProvider}
     */
    void showState(int stateId);

}
