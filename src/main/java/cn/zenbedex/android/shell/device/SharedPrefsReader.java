/*
 * Reads typed values from SharedPreferences. getPref uses a fixed decoded file name and
 * getPrefFromFile takes one explicitly. Both pick the getter from the runtime type of the default
 * value.
 */
package cn.zenbedex.android.shell.device;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsReader {

    private static final String DEFAULT_PREFS_FILE = StringDecoder.decode("", "", "");

    /**
     * 获得Shared Prefs中的值。类型判断依赖defValue类型
     */
    public static Object getPref(Context context, String key, Object defValue) {

        // Delegates with the decoded default file name, so all getPref callers share one
        // preferences file.
        return getPrefFromFile(context, DEFAULT_PREFS_FILE, key, defValue);
    }

    /**
     * 根据不同sp文件，获得Shared Prefs中的值。类型判断依赖defValue类型
     */
    public static Object getPrefFromFile(Context context, String prefsFile, String key, Object defValue) {

        // MODE_PRIVATE limits the file to this app's UID.
        SharedPreferences mPrefer = context.getSharedPreferences(prefsFile, Context.MODE_PRIVATE);
        return getPrefValue(mPrefer, key, defValue);
    }

    private static Object getPrefValue(SharedPreferences prefs, String key, Object defValue) {
        // A defValue of 0 goes to getInt and 0L goes to getLong. A stored value of another type
        // makes SharedPreferences throw ClassCastException.
        if (defValue instanceof Boolean)
            return prefs.getBoolean(key, ((Boolean) defValue).booleanValue());
        else if (defValue instanceof Integer)
            return prefs.getInt(key, ((Integer) defValue).intValue());
        else if (defValue instanceof Float)
            return prefs.getFloat(key, ((Float) defValue).floatValue());
        else if (defValue instanceof Long)
            return prefs.getLong(key, ((Long) defValue).longValue());
        else if (defValue instanceof String)
            return prefs.getString(key, (String) defValue);

        // A null default, or any type not listed (Double, Set), returns null without reading
        // anything.
        return null;
    }
}
