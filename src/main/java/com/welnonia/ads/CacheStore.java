package com.welnonia.ads;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps serializable values in the app's files, one file per key, so they outlive a restart.
 */
public class CacheStore {

    public static synchronized Object get(String key) {
        File file = file(key);
        if (file == null || !file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static synchronized void put(String key, Serializable value) {
        File file = file(key);
        if (file == null) {
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
        } catch (Exception e) {
            LogUtil.error("CacheStore put error");
        }
    }

    public static synchronized void remove(String key) {
        File file = file(key);
        if (file != null) {
            file.delete();
        }
    }

    private static File file(String key) {
        Context context = ContextHolder.getContext();
        return context == null ? null : new File(context.getFilesDir(), "welnonia_" + key);
    }
}
