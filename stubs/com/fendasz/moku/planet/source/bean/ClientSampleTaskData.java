// Stand-in for the Moku task SDK's task entry (com.fendasz.moku, no public artifact): the fields the app shows.
package com.fendasz.moku.planet.source.bean;

public class ClientSampleTaskData {
    private Integer taskDataId;
    private String icon;
    private String showName;
    private Double surplusNum;
    private String desc;
    private String showMoney;
    private String cybermoneyName;
    private TaskDataApplyRecord taskDataApplyRecord;

    public static class TaskDataApplyRecord {
        private Integer status;

        public Integer getStatus() {
            return status;
        }
    }

    public Integer getTaskDataId() {
        return taskDataId;
    }

    public String getIcon() {
        return icon;
    }

    public String getShowName() {
        return showName;
    }

    public Double getSurplusNum() {
        return surplusNum;
    }

    public String getDesc() {
        return desc;
    }

    public String getShowMoney() {
        return showMoney;
    }

    public String getCybermoneyName() {
        return cybermoneyName;
    }

    public TaskDataApplyRecord getTaskDataApplyRecord() {
        return taskDataApplyRecord;
    }
}
