/*
 * Serializable progress of the run-time step, saved under AppTaskAction's name: the task info and
 * the number of counted seconds. Its setters are package-private, so only classes in this package
 * change them.
 */
package com.yj.mcsdk.module.sign.detail.task;

import com.yj.mcsdk.module.sign.SignTaskInfo;

import java.io.Serializable;

public class AppTaskState implements Serializable {
    private static final long serialVersionUID = 8002588040909828040L;
    private SignTaskInfo taskInfo;
    private int runCount = 0;

    public int getRunCount() {
        return runCount;
    }

    void setRunCount(int runCount) {
        this.runCount = runCount;
    }

    public SignTaskInfo getTaskInfo() {
        return taskInfo;
    }

    void setTaskInfo(SignTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }
}
