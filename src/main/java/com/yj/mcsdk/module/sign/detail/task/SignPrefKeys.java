/*
 * Keys under which the sign actions keep values in their start context.
 */
package com.yj.mcsdk.module.sign.detail.task;

public class SignPrefKeys {

    /**
     * Holds the shared SignTaskPhase value written by every action's saveState.
     */
    static final String STEP_KEY = "sign_key_step";
    static final String INSTALL_TIME_KEY = "sign_install_time";
    static final String FLOATING_REQUEST_KEY = "sign_key_has_request_floating";
}
