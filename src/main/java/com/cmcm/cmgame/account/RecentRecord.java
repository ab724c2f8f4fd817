/*
 * Gson model of one recent entry: an id read from "id" and a "lastTime" value. They default to an
 * empty string and 0 when their keys are absent.
 */
package com.cmcm.cmgame.account;

import com.google.gson.annotations.SerializedName;

public class RecentRecord {
    @SerializedName(value = "id")
    private String recordId = "";

    @SerializedName(value = "lastTime")
    private long lastTime = 0;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }
}
