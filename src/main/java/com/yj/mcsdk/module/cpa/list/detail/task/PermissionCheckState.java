/*
 * Serializable record holding the CpaTaskInfo that PermissionCheckAction attaches on each run; the
 * package-private setter limits writes to this package.
 */
package com.yj.mcsdk.module.cpa.list.detail.task;

import com.yj.mcsdk.module.cpa.CpaTaskInfo;

import java.io.Serializable;

public class PermissionCheckState implements Serializable{
    private static final long serialVersionUID = 7011001610957950226L;
    private CpaTaskInfo taskInfo;

    public CpaTaskInfo getTaskInfo() {
        return taskInfo;
    }

    void setTaskInfo(CpaTaskInfo  taskInfo) {
        this.taskInfo = taskInfo;
    }
}
