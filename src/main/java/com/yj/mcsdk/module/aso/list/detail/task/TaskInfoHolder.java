/*
 * Serializable wrapper around one AsoTaskInfo that the apply step saves in the start context; its
 * setter is package-private.
 */
package com.yj.mcsdk.module.aso.list.detail.task;

import com.yj.mcsdk.module.aso.list.AsoTaskInfo;

import java.io.Serializable;

public class TaskInfoHolder implements Serializable {

    private static final long serialVersionUID = -7663895659658715550L;
    private AsoTaskInfo taskInfo;

    public AsoTaskInfo getTaskInfo() {
        return taskInfo;
    }

    void setTaskInfo(AsoTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }
}
