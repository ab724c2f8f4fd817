/*
 * Serializable holder for a sign task's info, result status and timestamp; the setters are
 * package-private, so only classes in this package can change it.
 */
package com.yj.mcsdk.module.sign.detail.task;

import com.yj.mcsdk.module.sign.SignTaskInfo;

import java.io.Serializable;

/**
 * 签到任务状态
 */
public class SignTaskState implements Serializable {

    public static enum ResultCode {

        /**
         * ERROR is the only code, and its text is empty.
         */
        ERROR("");

        public String text;

        private ResultCode(String text) {
            this.text = text;
        }

    }

    private SignTaskInfo taskInfo;
    private ResultCode status;
    private long timestamp = 0;

    private static final long serialVersionUID = 5438151697905646692L;

    public SignTaskInfo getTaskInfo() {
        return taskInfo;
    }

    void setTaskInfo(SignTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    public ResultCode getStatus() {
        return status;
    }

    void setStatus(ResultCode status) {
        this.status = status;
    }

}
