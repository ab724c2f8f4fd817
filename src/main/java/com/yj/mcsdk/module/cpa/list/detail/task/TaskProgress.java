/*
 * Serializable progress for the app-running stage: the task info, the count of seconds the target
 * app was in front, and whether the required activity was seen. The count and task-info setters
 * are package-private, so only this package changes them.
 */
package com.yj.mcsdk.module.cpa.list.detail.task;

import com.yj.mcsdk.module.cpa.CpaTaskInfo;

import java.io.Serializable;

public class TaskProgress implements Serializable{

    /**
     * A fixed serialVersionUID keeps saved progress readable across compatible changes to this
     * class.
     */
    private static final long serialVersionUID = 8002588040909828040L;

    private CpaTaskInfo taskInfo;
    private int stepCount = 0;
    /**
     * Set or cleared by the top-activity check; only tasks that require an activity need it to
     * complete.
     */
    private boolean finished = false;

    public int getStepCount() {
        return stepCount;
    }

    void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public CpaTaskInfo getTaskInfo() {
        return taskInfo;
    }

    void setTaskInfo(CpaTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }
}
