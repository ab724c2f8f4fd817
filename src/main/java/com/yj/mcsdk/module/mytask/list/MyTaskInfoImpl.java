/*
 * Holds one task entry parsed from JSON. Each field carries a @JsonField key naming its JSON
 * property, and the constructor hands the whole object to JsonBinder.fillObject to populate this
 * instance. The getters expose the fields unchanged, and toString joins all four for logging.
 */
package com.yj.mcsdk.module.mytask.list;

import com.yj.mcsdk.annotation.JsonField;
import com.yj.mcsdk.annotation.Keep;
import com.yj.mcsdk.util.JsonBinder;

import org.json.JSONObject;

@Keep
public class MyTaskInfoImpl implements MyTaskInfo {
    @JsonField("PromoticalAppIconUrl")
    private String appIcon;
    @JsonField("PromoticalAppName")
    private String appName;
    @JsonField("Remark")
    private String notes;
    @JsonField("Timetip")
    private String timeTip;

    public MyTaskInfoImpl(JSONObject json) {
        // Population happens entirely in the constructor; the fields have no setters afterwards.
        JsonBinder.fillObject(json, this);
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getNotes() {
        return notes;
    }

    public String getTimeTip() {
        return timeTip;
    }

    public String toString() {
        return "AsoTaskInfoImpl{" +
                ", appIcon='" + appIcon + '\'' +
                ", appName='" + appName + '\'' +
                ", notes=" + notes +
                ", timeTip=" + timeTip +
                '}';
    }
}
