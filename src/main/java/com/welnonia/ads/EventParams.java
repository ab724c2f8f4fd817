/*
 * Holds event parameters in a concurrent map that starts with "__time__" set to the current Unix
 * time in whole seconds.
 */
package com.welnonia.ads;

import java.util.concurrent.ConcurrentHashMap;

public class EventParams {
    public ConcurrentHashMap<String, Object> params;

    public EventParams() {
        params = new ConcurrentHashMap<>();
        params.put("__time__", (int) (System.currentTimeMillis() / 1000));
    }

    public ConcurrentHashMap<String, Object> getParams() {
        return params;
    }

    public void addParam(String key, String value) {
        if (key == null || key.isEmpty()) {
            return;
        }

        // ConcurrentHashMap rejects null values, so a null value is stored as an empty string
        // instead.
        if (value == null) {
            params.put(key, "");
        } else {
            params.put(key, value);
        }
    }
}
