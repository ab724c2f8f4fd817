/*
 * Serializable record of one CPA task: its task info, an install time starting at 0, and an error
 * code. Setters are package-private, so only classes in this package can fill it in.
 */
package com.yj.mcsdk.module.cpa.list.detail.task;

import com.yj.mcsdk.module.cpa.CpaTaskInfo;

import java.io.Serializable;

public class TaskRecord implements Serializable {

    /**
     * A fixed serial version lets stored records still deserialize as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 5438151697905646692L;
    private CpaTaskInfo taskInfo;
    private long installTime = 0;
    private ErrorCode code;

    public CpaTaskInfo getTaskInfo() {
        return taskInfo;
    }

    void setTaskInfo(CpaTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    public long getInstallTime() {
        return installTime;
    }

    void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public ErrorCode getCode() {
        return code;
    }

    void setCode(ErrorCode code) {
        this.code = code;
    }

    /**
     * One constant, ERROR, whose text field holds the string passed to the constructor.
     */
    public enum ErrorCode {
        ERROR(""),;
        public String text;

        ErrorCode(String code) {
            this.text = code;
        }
    }
}
