package com.yj.mcsdk.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.yj.mcsdk.manager.ActivityTracker;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A task's saved step state: a SharedPreferences file per name, Serializable values kept as
 * Base64 of their serialized form.
 */
public class ServiceStarter {
    private final SharedPreferences prefs;

    private ServiceStarter(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static ServiceStarter forName(String name) {
        return new ServiceStarter(ActivityTracker.getAppContext().getSharedPreferences("mcsdk_" + name, Context.MODE_PRIVATE));
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public Object get(String key, Object def) {
        return getObject(key, def);
    }

    public Object getObject(String key, Object def) {
        String s = prefs.getString(key, null);
        if (s == null) {
            return def;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(s, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (Exception e) {
            return def;
        }
    }

    public void clear() {
        prefs.edit().clear().commit();
    }

    public Editor edit() {
        return new Editor(prefs.edit());
    }

    public Editor editor() {
        return edit();
    }

    public static class Editor {
        private final SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public Editor putInt(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        public Editor putLong(String key, long value) {
            editor.putLong(key, value);
            return this;
        }

        public Editor putBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
            return this;
        }

        public Editor put(String key, Object value) {
            return putObject(key, value);
        }

        /** A null value removes the key. */
        public Editor putObject(String key, Object value) {
            if (value == null) {
                editor.remove(key);
                return this;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(value);
            } catch (Exception e) {
                throw new IllegalArgumentException("not serializable: " + key, e);
            }
            editor.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
            return this;
        }

        public boolean commit() {
            return editor.commit();
        }
    }
}
