/*
 * Holds the server's reply to a task report, bound from JSON through the JsonField keys IsSuccess,
 * Msg and Code. It has no setters, and toString is what pushStep logs.
 */
package com.yj.mcsdk.module.aso.list.detail.task;

import com.yj.mcsdk.annotation.JsonField;

import java.io.Serializable;

public class TaskResponseResult implements Serializable {
    private static final long serialVersionUID = 6073778433506899306L;
    @JsonField("IsSuccess")
    private boolean success;
    @JsonField("Msg")
    private String message;
    @JsonField("Code")
    private String code;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "TaskResponseResult{" +
                "isSuccess=" + success +
                ", msg='" + message + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
