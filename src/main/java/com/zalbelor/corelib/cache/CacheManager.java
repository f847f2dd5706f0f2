/*
 * Stores each value with Java serialization in its own file, named by the key, inside a
 * CacheManager folder of the app cache directory, and one shared instance serves the whole app. A
 * write overwrites the whole file, and all reads and writes are synchronized on that instance.
 * Failures are printed and swallowed: put does not report them, and get turns them into null.
 */
package com.zalbelor.corelib.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A small key-value cache kept on disk, one file per key under the app's cache directory, so values
 * outlive the process. Strings and serializable objects are stored alike; get returns what was
 * put, or null.
 */
public class CacheManager {

    private static CacheManager instance;

    private final File dir;

    private CacheManager(Context context) {
        // The application context is taken so the single instance does not hold the Activity it
        // was first made with; later getInstance calls ignore their context.
        dir = new File(context.getApplicationContext().getCacheDir(), "CacheManager");
        dir.mkdirs();
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    public void put(String key, String value) {
        putObject(key, value);
    }

    public void putString(String key, String value) {
        putObject(key, value);
    }

    public synchronized void putObject(String key, Serializable value) {
        // The key becomes the file name directly, so keys must be valid file names.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The value stored under key, typed as the caller expects it; null when none is stored or it
     * cannot be read.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T get(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // The cast is unchecked, so asking for the wrong T fails with a ClassCastException at
            // the caller, not here.
            return (T) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getString(String key) {
        Object value = get(key);
        // An object stored under key that is not a String gives null, not an error.
        return value instanceof String ? (String) value : null;
    }
}
