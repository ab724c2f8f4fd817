/*
 * Numbers the CPA task stages from permission check (1) to submit (6), each keeping its code in a
 * public field.
 */
package com.yj.mcsdk.module.cpa.list.detail.task;

import com.yj.mcsdk.annotation.Keep;

@Keep
public enum CpaActionStep {

    @Keep
    PERMISSION_CHECK(1),
    @Keep
    TASK_APPLY(2),
    @Keep
    UNINSTALL_APP(3),
    @Keep
    INSTALL_APP(4),
    @Keep
    RUN_APP(5),
    @Keep
    SUBMIT(6);

    public int code;

    CpaActionStep(int code) {
        this.code = code;
    }
}
