/*
 * JSON form of a push event: the BaseEvent JSON plus an "event_extra" string when one is set.
 * Failures while adding the field are printed and ignored, and the finished object is logged.
 */
package com.welnonia.ads;

import android.text.TextUtils;

import org.json.JSONObject;

public class PushEventInfo extends BaseEvent {
    public String eventExtra;

    @Override
    public JSONObject toJson() {
        JSONObject setExtras = super.toJson();
        // A null or empty extra leaves the key out entirely.
        if (!TextUtils.isEmpty(getEventExtra())) {
            LogUtil.info("ProcessPushHelper", "getEventExtra()\uff1a" + getEventExtra());
            try {
                setExtras.put("event_extra", getEventExtra());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtil.error("ProcessPushHelper", "oj():" + setExtras.toString());
        return setExtras;
    }

    public void setEventExtra(String eventExtra) {
        this.eventExtra = eventExtra;
    }

    public String getEventExtra() {
        return eventExtra;
    }
}
