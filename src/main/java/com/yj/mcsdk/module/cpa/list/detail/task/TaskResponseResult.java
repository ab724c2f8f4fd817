package com.yj.mcsdk.module.cpa.list.detail.task;

import com.yj.mcsdk.annotation.JsonField;

import java.io.Serializable;

/**
 * Server reply to a step push, bound by JsonBinder from the IsSuccess, Msg and Code keys.
 */
public class TaskResponseResult implements Serializable {

    private static final long serialVersionUID = 6073778433506899306L;

    @JsonField("IsSuccess")
    private boolean isSuccess;
    @JsonField("Msg")
    private String msg;
    @JsonField("Code")
    private String code;

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMsg() {
        return msg;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "TaskResponseResult{" +
                "isSuccess=" + isSuccess +
                ", msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                '}';
    }

}
