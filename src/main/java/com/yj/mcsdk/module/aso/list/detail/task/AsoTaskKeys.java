/*
 * Holds package-private preference key names for ASO task state; STEP_KEY stores
 * AppStoreCheckAction's step.
 */
package com.yj.mcsdk.module.aso.list.detail.task;

public class AsoTaskKeys {

    static final String STEP_KEY = "aso_key_step";
    static final String INSTALL_TIME_KEY = "aso_install_time";
    static final String HAS_REQUEST_FLOATING_KEY = "aso_key_has_request_floating";
}
