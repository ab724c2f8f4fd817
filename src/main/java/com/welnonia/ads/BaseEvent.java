package com.welnonia.ads;

import org.json.JSONObject;

/**
 * An event the SDK reports; subclasses add their fields to its JSON.
 */
public class BaseEvent {

    public JSONObject toJson() {
        return new JSONObject();
    }
}
