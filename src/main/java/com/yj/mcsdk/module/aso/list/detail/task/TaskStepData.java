/*
 * Serializable step data that pairs a task's info with the capture source of the step that
 * produced it.
 */
package com.yj.mcsdk.module.aso.list.detail.task;

import com.yj.mcsdk.module.aso.list.AsoTaskInfo;

import java.io.Serializable;

public class TaskStepData implements Serializable {

    private static final long serialVersionUID = 7289201481022532337L;
    private AsoTaskInfo taskInfo;
    /**
     * Transient, so it is dropped when the object is serialized and reads back as null, while
     * taskInfo is kept.
     */
    private transient AsoCaptureSource stepType;

    public AsoTaskInfo getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(AsoTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    public AsoCaptureSource getStepType() {
        return stepType;
    }

    public void setStepType(AsoCaptureSource stepType) {
        this.stepType = stepType;
    }
}
