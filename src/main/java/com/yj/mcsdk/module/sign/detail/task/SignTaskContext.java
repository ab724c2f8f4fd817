/*
 * Serializable holder for sign-task info plus an AsoCaptureSource. The capture source is
 * transient, so after deserialization it is null until it is set again.
 */
package com.yj.mcsdk.module.sign.detail.task;

import com.yj.mcsdk.module.aso.list.detail.task.AsoCaptureSource;
import com.yj.mcsdk.module.sign.SignTaskInfo;

import java.io.Serializable;

public class SignTaskContext implements Serializable {
    private static final long serialVersionUID = 7289201481022532337L;
    private SignTaskInfo taskInfo;
    /**
     * Skipped by serialization; a restored context has null here.
     */
    private transient AsoCaptureSource asoTask;

    public SignTaskInfo getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(SignTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    public AsoCaptureSource getAsoTask() {
        return asoTask;
    }

    public void setAsoTask(AsoCaptureSource asoTask) {
        this.asoTask = asoTask;
    }


}
