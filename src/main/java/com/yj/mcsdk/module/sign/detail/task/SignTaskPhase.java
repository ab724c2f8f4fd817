/*
 * Ordered phases of a sign task, with fixed integer values saved under STEP_KEY and compared with
 * >= by the actions.
 */
package com.yj.mcsdk.module.sign.detail.task;

import java.io.Serializable;

public enum SignTaskPhase implements Serializable {
    release(-1), display(1), apply(2), downloadApp(3), installApp(4), runApp(5), complete(6);


    public final int value;

    SignTaskPhase(int value) {
        this.value = value;
    }

    /**
     * Linear search over values(): fromValue(3) gives downloadApp, while an unknown value such as
     * 7 falls back to release (-1).
     */
    public static SignTaskPhase fromValue(int value) {
        for (SignTaskPhase phase : SignTaskPhase.values()) {
            if (phase.value == value) {
                return phase;
            }
        }
        return release;
    }
}
