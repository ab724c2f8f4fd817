/*
 * Parses a JSON field as a long via its string form. A null object, a missing key (empty string)
 * or a value like "12.5" yields 0.
 */
package com.welnonia.ads;

import org.json.JSONObject;

public class JsonUtils {
    public static long getLong(JSONObject jsonObject, String tag) {
        long jsonValue = 0;
        if (jsonObject == null) {
            return jsonValue;
        }
        try {
            jsonValue = Long.valueOf(jsonObject.optString(tag));
        } catch (NumberFormatException e) {
            // not a number: fall back to 0
        }
        return jsonValue;
    }
}
