/*
 * Shrinks a JSON payload until its estimated Base64 size fits a limit. It works on a nested object
 * found under a decoded key. If the payload is too big, every element of an inner array gets one
 * field overwritten. If it is still too big, two more fields of the nested object are replaced,
 * and the serialized text is returned.
 */
package cn.zenbedex.android.shell.device;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonTrimmer {
    public static long timestamp;

    public static String trimJson(JSONObject rawData, int size) throws JSONException {
        // Base64 output is about 4/3 of its input, so 300 characters estimate to 400; with size
        // 500 the text is returned unchanged. A result equal to size still goes on to trimming.
        if (rawData.toString().length() * 4 / 3 < size) {  // base64会膨胀 4/3 倍
            return rawData.toString();
        }
        JSONObject data = rawData.getJSONObject(StringDecoder.decode("", "",
                ""));
        JSONArray levelOrders = new JSONArray(data.getString(StringDecoder.decode("", "",
                "")));
        JSONArray newLevelOrders = new JSONArray();
        for (int i = 0; i < levelOrders.length(); i++) {
            JSONObject levelOrder = levelOrders.getJSONObject(i);
            levelOrder.put(StringDecoder.decode("", "", ""), StringDecoder.decode("", "", ""));
            newLevelOrders.put(levelOrder);
        }
        data.put(StringDecoder.decode("", "", ""), newLevelOrders);
        rawData.put(StringDecoder.decode("", "", ""), data);

        // The second step runs only when the estimate still exceeds size; an exact match stops
        // here.
        if (rawData.toString().length() * 4 / 3 > size) {
            data.put(StringDecoder.decode("", "", ""), StringDecoder.decode("", "", ""));
            data.put(StringDecoder.decode("", "", ""), StringDecoder.decode("", "", ""));
            rawData.put(StringDecoder.decode("", "", ""), data);
        }
        return rawData.toString();
    }
}
