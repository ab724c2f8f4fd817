/*
 * Serializable snapshot of a task together with an error type and a time in milliseconds. The time
 * stays 0 until it is set, and all setters are package-private.
 */
package com.yj.mcsdk.module.aso.list.detail.task;

import com.yj.mcsdk.module.aso.list.AsoTaskInfo;

import java.io.Serializable;

public class TaskSnapshot implements Serializable {

    private static final long serialVersionUID = 5438151697905646692L;
    private AsoTaskInfo taskInfo;
    private  ErrorType errorType;
    /**
     * 0 marks a snapshot whose time was never set.
     */
    private long timeMillis = 0;

    public AsoTaskInfo getTaskInfo() {
        return taskInfo;
    }

    void setTaskInfo(AsoTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }

    /**
     * ERROR is the only constant; its description is a public field that is set only through the
     * constructor.
     */
    public enum ErrorType
    {
        ERROR("");

        public String description;

        ErrorType(String description)
        {
            this.description = description;
        }
    }
}
