/*
 * Serializable result of PermissionCheckAction that carries the task info, stored in the start
 * context; only classes in this package can set it.
 */
package com.yj.mcsdk.module.sign.detail.task;

import com.yj.mcsdk.module.sign.SignTaskInfo;

import java.io.Serializable;

/**
 * 说明：权限检查任务的执行结果
 */

public class SignTaskState2 implements Serializable {
    private static final long serialVersionUID = 7011001610957950226L;
    /**
     * task information
     */
    private SignTaskInfo signTaskInfo;

    public SignTaskInfo getSignTaskInfo() {
        return signTaskInfo;
    }

    void setSignTaskInfo(SignTaskInfo signTaskInfo) {
        this.signTaskInfo = signTaskInfo;
    }
}
