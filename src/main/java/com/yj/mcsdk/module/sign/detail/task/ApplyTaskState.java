/*
 * Serializable result of the apply step holding the task info. SignTaskApplyAction treats any
 * non-null task info as finished, and AppCheckAction reads it as input.
 */
package com.yj.mcsdk.module.sign.detail.task;

import com.yj.mcsdk.module.sign.SignTaskInfo;

import java.io.Serializable;

public class ApplyTaskState implements Serializable {
    private static final long serialVersionUID = -7663895659658715550L;
    private SignTaskInfo taskInfo;

    public SignTaskInfo getTaskInfo() {
        return taskInfo;
    }

    void setTaskInfo(SignTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }
}
