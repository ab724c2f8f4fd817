/*
 * Serializable holder for an app-install step's title, description and task info. The getters are
 * public but the setters are package-private, so only classes in this task package can fill it in.
 */
package com.yj.mcsdk.module.aso.list.detail.task;

import com.yj.mcsdk.module.aso.list.AsoTaskInfo;

import java.io.Serializable;

public class AppInstallContext implements Serializable {

    private static final long serialVersionUID = 5222056304495686118L;

    private String title;
    private String description;
    private AsoTaskInfo taskInfo;

    public String getTitle() {
        return title;
    }

    void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    void setDescription(String description) {
        this.description = description;
    }

    public AsoTaskInfo getTaskInfo() {
        return taskInfo;
    }

    void setTaskInfo(AsoTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }
}
