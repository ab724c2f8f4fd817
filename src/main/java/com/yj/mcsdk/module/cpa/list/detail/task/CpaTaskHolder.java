/*
 * Serializable carrier that pairs a CPA task's info with an ASO capture source.
 */
package com.yj.mcsdk.module.cpa.list.detail.task;

import com.yj.mcsdk.module.aso.list.detail.task.AsoCaptureSource;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;

import java.io.Serializable;

public class CpaTaskHolder implements Serializable {
    private static final long serialVersionUID = 7289201481022532337L;
    private CpaTaskInfo taskInfo;
    /**
     * Transient, so the capture source is not serialized and reads back as null after
     * deserialization.
     */
    private transient AsoCaptureSource asoTask;

    public CpaTaskInfo getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(CpaTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    public AsoCaptureSource getAsoTask() {
        return asoTask;
    }

    public void setAsoTask(AsoCaptureSource asoTask) {
        this.asoTask = asoTask;
    }
}
