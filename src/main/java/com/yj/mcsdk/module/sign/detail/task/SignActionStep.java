/*
 * Six named steps with fixed codes 1 to 6, numbered in the same way as SignTaskPhase from display
 * through complete.
 */
package com.yj.mcsdk.module.sign.detail.task;

import com.yj.mcsdk.annotation.Keep;

@Keep
public enum SignActionStep {
    @Keep PERMISSION_CHECK(1),
    @Keep TASK_APPLY(2),
    @Keep UNINSTALL_APP(3),
    @Keep INSTALL_APP(4),
    @Keep RUN_APP(5),
    @Keep SUBMIT(6);
    public int code;

    SignActionStep(int code) {
        this.code = code;
    }
}
