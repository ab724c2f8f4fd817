/*
 * Pretty-prints JSON text for logging. Input that parses as neither a JSON object nor an array
 * comes back unchanged; otherwise a character scan adds newlines and two-space indentation per
 * nesting level. isDoubleSerialBackslash finds where string literals end so their contents are
 * copied untouched, and getEmpty builds the indent.
 */
package com.zaltavia.utils.log;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EliudJsonFormat {

    private static final String empty = "  ";

    public static String format(@Nullable String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return jsonStr;
        }
        try {
            new JSONObject(jsonStr);
        } catch (JSONException e) {
            try {
                new JSONArray(jsonStr);
            } catch (JSONException e1) {
                return jsonStr;
            }
        }
        // Example: {"a":[1,2]} becomes a leading newline, then {, then "a":[ indented two spaces,
        // then 1, and 2 on separate lines indented four, then ] indented two, then }. Whitespace
        // outside strings is copied as is.
        try {
            char[] json = jsonStr.toCharArray();
            int pos = 0;
            int level = 0;
            StringBuilder buffer = new StringBuilder();
            buffer.append('\n');
            while (pos < json.length) {
                // String literals are copied verbatim, so braces, brackets and commas inside them
                // leave the indentation alone.
                if (json[pos] == '"') {
                    buffer.append(json[pos]);
                    pos++;
                    while (pos < json.length) {
                        // A quote ends the literal only when the backslashes right before it form
                        // an even run, so \" stays inside the string while \\" closes it.
                        if (json[pos] == '"' && isDoubleSerialBackslash(json, pos - 1)) {
                            buffer.append(json[pos]);
                            pos++;
                            break;
                        } else {
                            buffer.append(json[pos]);
                            pos++;
                        }
                    }
                    continue;
                }
                if (json[pos] == ',') {
                    buffer.append(',');
                    buffer.append('\n');
                    buffer.append(getEmpty(level));
                    pos++;
                    continue;
                }
                if (json[pos] == '{' || json[pos] == '[') {
                    level++;
                    buffer.append(json[pos]);
                    buffer.append('\n');
                    buffer.append(getEmpty(level));
                    pos++;
                    continue;
                }
                // The level drops before the newline so the closing bracket lines up with the line
                // that opened it.
                if (json[pos] == '}' || json[pos] == ']') {
                    level--;
                    buffer.append('\n');
                    buffer.append(getEmpty(level));
                    buffer.append(json[pos]);
                    pos++;
                    continue;
                }
                buffer.append(json[pos]);
                pos++;
            }
            return buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return jsonStr;
        }
    }

    /**
     * Counts consecutive backslashes walking left from pos and returns true for zero or an even
     * count.
     */
    private static boolean isDoubleSerialBackslash(char[] json, int pos) {
        boolean yesOrNo = false;
        int count = 0;
        while (pos > -1) {
            if (json[pos] == '\\') {
                count++;
                pos--;
            } else {
                return count % 2 == 0;
            }
        }
        return count % 2 == 0;
    }

    private static String getEmpty(int level) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < level; i++) {
            buffer.append(empty);
        }
        return buffer.toString();
    }

}
