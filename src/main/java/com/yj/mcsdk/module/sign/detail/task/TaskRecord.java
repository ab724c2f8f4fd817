/*
 * Serializable record of one run: a name, its SignTaskInfo and a message. Getters are public and
 * setters package-private, so code outside this package can read a record but not change it. The
 * fixed serialVersionUID keeps earlier serialized records readable while the fields stay
 * compatible.
 */
package com.yj.mcsdk.module.sign.detail.task;

import com.yj.mcsdk.module.sign.SignTaskInfo;

import java.io.Serializable;

/**
 * 说明：当前记录某一次的执行结果
 */

public class TaskRecord implements Serializable {
    private static final long serialVersionUID = 6051892949904746726L;

    /**
     * task name
     */
    private String name;

    private SignTaskInfo signTaskInfo;

    /**
     * some msg
     */
    private String message;

    public String getMessage() {
        return message;
    }

    void setMessage(String message) {
        this.message = message;
    }

    public String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    public SignTaskInfo getSignTaskInfo() {
        return signTaskInfo;
    }

    void setSignTaskInfo(SignTaskInfo signTaskInfo) {
        this.signTaskInfo = signTaskInfo;
    }
}
