/*
 * Task phases in order, each with an int value running from -1 for release to 8 for complete, so a
 * stored number can be turned back into a phase.
 */
package com.yj.mcsdk.module.aso.list.detail.task;

import java.io.Serializable;

/**
 * 任务阶段
 *
 */
public enum TaskPhase implements Serializable {
    release(-1), initialize(0), display(1), apply(2),
    runMarket(3), downloadApp(4), installApp(5),
    runApp(6), capture(7), complete(8);




    /**
     * Values rise in phase order, so comparing value compares how far a task has got.
     */
    public final int value;

    TaskPhase(int value) {
        this.value = value;
    }

    /**
     * Linear scan over all phases. An unknown value such as 9 or -5 gives release rather than
     * null.
     */
    public static TaskPhase fromValue(int value) {
        for (TaskPhase step : values()) {
            if (step.value == value) {
                return step;
            }
        }
        return release;
    }
}
