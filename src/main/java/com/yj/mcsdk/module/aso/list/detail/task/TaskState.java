/*
 * Serializable holder of a task's step number and its task info, with package-private setters so
 * only this package changes them.
 */
package com.yj.mcsdk.module.aso.list.detail.task;

import com.yj.mcsdk.module.aso.list.AsoTaskInfo;

import java.io.Serializable;

/**
 * 任务的状态
 *
 */
public class TaskState implements Serializable {
    private static final long serialVersionUID = 8002588040909828040L;
    /**
     * Starts at 0 until setStep is called.
     */
    private int step = 0;
    private AsoTaskInfo taskInfo;

    public int getStep() {
        return step;
    }

    void setStep(int step) {
        this.step = step;
    }

    public AsoTaskInfo getTaskInfo() {
        return taskInfo;
    }

    void setTaskInfo(AsoTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }
}
