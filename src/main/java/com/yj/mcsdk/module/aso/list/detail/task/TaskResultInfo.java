/*
 * Serializable record of a task outcome: the task info, a success flag and a message, each with a
 * package-private setter.
 */
package com.yj.mcsdk.module.aso.list.detail.task;

import com.yj.mcsdk.module.aso.list.AsoTaskInfo;

import java.io.Serializable;

public class TaskResultInfo implements Serializable {

    public boolean isSuccess() {
        return success;
    }

    void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    void setMessage(String message) {
        this.message = message;
    }

    private static final long serialVersionUID = 6051892949904746726L;
    private AsoTaskInfo taskInfo;

    public AsoTaskInfo getTaskInfo() {
        return taskInfo;
    }

    void setTaskInfo(AsoTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    /**
     * Starts false, so the result counts as failed until setSuccess(true) is called.
     */
    private boolean success = false;
    private String message;
}
