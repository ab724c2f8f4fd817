/*
 * Step codes sent as BoostStep. Stages compare plain ints against value, so the order of the
 * numbers decides progress.
 */
package com.yj.mcsdk.module.cpa.list.detail.task;

import java.io.Serializable;

public enum TaskStep implements Serializable {
    release(-1),
    initialize(0),
    display(1),
    apply(2),
    downloadApp(3),
    installApp(4),
    runApp(5),
    capture(6),
    complete(7);

    public final int value;

    private TaskStep(int value) {
        this.value = value;
    }

    /**
     * Any unknown code falls back to release; for example, 8 returns release (-1).
     */
    public static TaskStep fromValue(int value){
        for(TaskStep step : values()){
            if(step.value == value){
                return step;
            }
        }
        return TaskStep.release;
    }
}
