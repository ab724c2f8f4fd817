/*
 * Serializable install-stage state that is saved in the start context and read back by the install
 * stage. The setters are package-private, so only classes in this package change it. The fixed
 * serialVersionUID keeps saved objects readable as long as the fields stay compatible.
 */
package com.yj.mcsdk.module.cpa.list.detail.task;

import com.yj.mcsdk.module.cpa.CpaTaskInfo;

import java.io.Serializable;

public class InstallTaskState implements Serializable {
    private static final long serialVersionUID = 6051892949904746726L;

    private String stateKey;
    private String filePath;
    private CpaTaskInfo taskInfo;

    public String getStateKey() {
        return stateKey;
    }

    void setStateKey(String stateKey) {
        this.stateKey = stateKey;
    }

    public String getFilePath() {
        return filePath;
    }

    void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public CpaTaskInfo getTaskInfo() {
        return taskInfo;
    }

    void setTaskInfo(CpaTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }
}
