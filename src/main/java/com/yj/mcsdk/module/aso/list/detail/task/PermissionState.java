/*
 * Serializable holder for the task info that PermissionCheckTask saves under its name and restores
 * on a later run.
 */
package com.yj.mcsdk.module.aso.list.detail.task;

import com.yj.mcsdk.module.aso.list.AsoTaskInfo;

import java.io.Serializable;

/**
 * 权限检查任务的状态
 *
 */
public class PermissionState implements Serializable {
    /**
     * A fixed serialVersionUID keeps saved instances readable as long as the class stays
     * compatible.
     */
    private static final long serialVersionUID = 7011001610957950226L;


    private AsoTaskInfo taskInfo;

    public AsoTaskInfo getTaskInfo() {
        return taskInfo;
    }

    /**
     * Package-private, so only classes in this package can set it.
     */
    void setTaskInfo(AsoTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }
}
