/*
 * Wraps one Android SharedPreferences file behind typed put and get calls, picked by file name or
 * the default "user_data_file". Each getInstance call builds a new wrapper over the named file, so
 * nothing is cached. Writes go through an Editor and are persisted by the nested
 * SharedPreferencesCompat helper, which calls apply found by reflection or falls back to commit.
 * Doubles have no native slot, so put and get store them as the raw bits of a long, and the
 * default value's runtime type decides which getter a read uses.
 */
package com.zaltavia.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.zaltavia.utils.Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * SharedPreferences 工具类
 */
public class SPUtils {

    // SharedPreferences对象
    private final SharedPreferences sp;

    /**
     * 私有化构造函数
     */
    private SPUtils(@NonNull String name) {
        this.sp = getSharedPreferences(name);
    }

    /**
     * 私有化默认构造函数
     */
    private SPUtils() {
        this.sp = getDefaultSharedPreferences();
    }

    /**
     * 获取 SPUtils 实例
     *
     * @param name 文件的名字
     * @return SPUtils实例
     */
    public static SPUtils getInstance(String name) {
        // A fresh wrapper per call; wrappers made with the same name all read and write the same
        // file.
        return new SPUtils(name);
    }

    /**
     * 获取 SPUtils 实例  默认使用 "user_data_file" 文件
     */
    public static SPUtils getInstance() {
        return new SPUtils();
    }

    /**
     * 获取指定的 SharedPreferences 对象
     *
     * @param name 文件的名字
     * @return SharedPreferences对象
     */
    private static SharedPreferences getSharedPreferences(@NonNull String name) {
        // MODE_PRIVATE limits the file to the calling app.
        return Utils.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getDefaultSharedPreferences() {
        return Utils.getAppContext().getSharedPreferences("user_data_file", Context.MODE_PRIVATE);
    }

    /**
     * 获取 SharedPreferences.Editor 对象
     */
    private SharedPreferences.Editor getEditor() {
        return sp.edit();
    }

    /**
     * 清除数据
     */
    public SPUtils clear() {
        // Empties every key of this instance's file, not of other files.
        getEditor().clear().apply();
        return this;
    }

    /**
     * 移除指定值
     *
     * @param key 指定字段
     */
    public SPUtils remove(String key) {
        getEditor().remove(key).apply();
        return this;
    }

    /**
     * 存放数据
     *
     * @param key   保存在配置文件的键名
     * @param value 保存在配置文件的值
     */
    public <T> SPUtils put(String key, T value) {
        SharedPreferences.Editor editor = getEditor();
        // A null value removes the key; no instanceof branch below matches null, so nothing else
        // is written for it.
        if (value == null) {
            editor.remove(key).apply();
        }

        // Types outside these six, such as string sets, match no branch and store nothing.
        if (value instanceof String)
            editor.putString(key, (String) value).apply();
        else if (value instanceof Integer)
            editor.putInt(key, (Integer) value).apply();
        else if (value instanceof Boolean)
            editor.putBoolean(key, (Boolean) value).apply();
        else if (value instanceof Long)
            editor.putLong(key, (Long) value).apply();
        else if (value instanceof Float)
            editor.putFloat(key, (Float) value).apply();
        else if (value instanceof Double)
            editor.putLong(key, Double.doubleToRawLongBits((Double) value));

        // The Double branch only stages the long bits and never calls apply itself, so this call
        // is what persists it; for example, 1.5 is stored as the long 0x3FF8000000000000.
        SharedPreferencesCompat.apply(editor);
        return this;
    }

    /**
     * 取出数据
     *
     * @param key          键名
     * @param defaultValue 默认值
     * @return 取出的键名对应的值
     */
    public <T> T get(String key, T defaultValue) {
        // A null default matches no branch, so null comes back without reading the file.
        Object result = defaultValue;
        // The default's runtime type picks the getter, so a key must be read with a default of the
        // type it was written with; a Double default reads through getLong and turns the bits back
        // into a double.
        if (defaultValue instanceof String)
            result = sp.getString(key, (String) defaultValue);
        else if (defaultValue instanceof Integer)
            result = sp.getInt(key, (Integer) defaultValue);
        else if (defaultValue instanceof Long)
            result = sp.getLong(key, (Long) defaultValue);
        else if (defaultValue instanceof Float)
            result = sp.getFloat(key, (Float) defaultValue);
        else if (defaultValue instanceof Boolean)
            result = sp.getBoolean(key, (Boolean) defaultValue);
        else if (defaultValue instanceof Double)
            result = Double.longBitsToDouble(sp.getLong(key, Double.doubleToRawLongBits((Double) defaultValue)));

        //noinspection unchecked
        return (T) result;
    }

    /**
     * 移除指定文件中的指定值
     *
     * @param key  键名
     * @param path 文件的名字
     */
    public void remove(String key, String path) {
        // Edits the file named by path, not this instance's file.
        SharedPreferences.Editor editor = getSharedPreferences(path).edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 判断是否存在
     */
    public boolean contains(String key) {
        return sp.contains(key);
    }

    /**
     * 返回所有的键值对
     */
    public Map<String, ?> getAll(Context context) {
        // Returns the entries of this instance's file only.
        return sp.getAll();
    }

    /***
     * 创建一个解决 SharedPreferencesCompat.apply方法的工具类, 反射查找apply方法
     */
    private static class SharedPreferencesCompat {
        /**
         * Resolved once, when the helper class is first used; null means no public apply method
         * was found on Editor.
         */
        private static final Method sApplyMethod = findApplyMethod();

        /***
         * 反射查找apply方法
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Method findApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException ignored) {
            }
            return null;
        }

        /***
         *  如果找到则使用apply执行, 否则使用commit
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    // apply writes to disk asynchronously and returns at once.
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException ignored) {
            }
            // Reached when apply was not found or its reflective call threw; commit writes
            // synchronously.
            editor.commit();
        }
    }
}
