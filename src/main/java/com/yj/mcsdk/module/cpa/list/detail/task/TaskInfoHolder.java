/*
 * Serializable holder that carries the task info from the apply stage to the install stage and is
 * saved in the start context.
 */
package com.yj.mcsdk.module.cpa.list.detail.task;

import com.yj.mcsdk.module.cpa.CpaTaskInfo;

import java.io.Serializable;

public class TaskInfoHolder implements Serializable {

    private static final long serialVersionUID = -7663895659658715550L;
    private CpaTaskInfo taskInfo;

    public CpaTaskInfo getTaskInfo() {
        return taskInfo;
    }

    void setTaskInfo(CpaTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

}
