/*
 * Maps org.json objects onto Java objects by reflection, filling only fields annotated with
 * JsonField under the key the annotation names. fromJson parses text, fromJsonObject creates an
 * instance through its no-argument constructor, and fillObject walks the class's declared fields,
 * cached per class. readJsonValue converts each value by the field's type and recurses through
 * fromJsonObject for nested object types.
 */
package com.yj.mcsdk.util;

import androidx.collection.ArrayMap;

import com.yj.mcsdk.annotation.JsonField;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBinder {

    /**
     * Per-class cache of declared fields; entries are never removed.
     */
    private static final Map<Class<?>, Field[]> fieldCache = new ArrayMap<>();

    public static <T> T fillObject(JSONObject jo, T instance) {
        // A null instance gives null; a null JSON object leaves the instance as it is and returns
        // it.
        if (instance == null) {
            return null;
        }
        if (jo == null) {
            return instance;
        }

        Class<?> classz = instance.getClass();

        Field[] fields = fieldCache.get(classz);

        if (fields == null) {
            // getDeclaredFields lists only the class's own fields, so annotated fields of a
            // superclass are not filled.
            fields = classz.getDeclaredFields();
            fieldCache.put(classz, fields);
        }

        if (fields.length > 0) {
            for (Field field : fields) {
                // Made accessible so private fields can be written; this runs for every declared
                // field, annotated or not.
                field.setAccessible(true);
                JsonField jsonField = field.getAnnotation(JsonField.class);
                if (jsonField != null) {
                    Class<?> type = field.getType();
                    Object value = readJsonValue(type, jo, jsonField.value());
                    // Absent keys and unsupported types give null and leave the field's current
                    // value in place.
                    if (value != null) {
                        try {
                            field.set(instance, value);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return instance;
    }

    public static <T> T fromJson(String json, Class<T> classz) {

        JSONObject jsonObject = null;
        T bean = null;

        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Invalid JSON is printed and yields null instead of throwing.
        if (jsonObject == null)
            return bean;
        else {
            return fromJsonObject(jsonObject, classz);
        }

    }

    public static <T> T fromJsonObject(JSONObject jo, Class<T> classz) {
        T t = null;
        try {
            // Needs an accessible no-argument constructor; otherwise the exception is printed and
            // the result is null.
            t = classz.newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        if (t != null) {
            fillObject(jo, t);
        }

        return t;
    }

    private static Object readJsonValue(Class<?> type, JSONObject jo, String key) {
        Object value = null;
        if (jo == null || type == null || key == null) {
            return value;
        }

        // has is checked first so a missing key gives null rather than an opt default such as
        // false, 0, empty string or NaN.
        if (!jo.has(key)) {
            return value;
        }

        if (type == Boolean.class || type == boolean.class) {
            value = jo.optBoolean(key);
        } else if (type == Integer.class || type == int.class) {
            value = jo.optInt(key);
        } else if (type == String.class) {
            value = jo.optString(key);
        } else if (type == Long.class || type == long.class) {
            value = jo.optLong(key);
        } else if (type == Byte.class || type == byte.class) {
            // Byte and float are narrowed from optInt and optDouble; example: 300 becomes byte 44.
            value = (byte) jo.optInt(key);
        } else if (type == Double.class || type == double.class) {
            value = jo.optDouble(key);
        } else if (type == Float.class || type == float.class) {
            value = (float) jo.optDouble(key);
        } else if (type.isArray()) {//复杂类型不考虑
        } else if (type.isEnum() || type.isInterface()) {//枚举、接口不考虑

        } else if (Collection.class.isAssignableFrom(type)) {//集合类型不考虑

        } else if (Map.class.isAssignableFrom(type)) {//Map类型不考虑

        } else {//一般类型
            // Any other class is treated as a nested object; if the value is not a JSON object,
            // optJSONObject gives null, yet fromJsonObject still returns a new instance with
            // nothing filled, and that instance is assigned.
            JSONObject subJo = jo.optJSONObject(key);
            value = fromJsonObject(subJo, type);
        }

        return value;
    }

}
