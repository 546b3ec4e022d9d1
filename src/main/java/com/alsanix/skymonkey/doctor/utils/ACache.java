/*
 * Cache of serializable objects on disk, one file per key. get() hands out one shared ACache per
 * cache directory. put() and getAsObject() serialize and deserialize the value through that key's
 * file. Both are synchronized on the instance, so all calls for a directory run one at a time.
 * Errors are printed or logged rather than thrown to the caller.
 */
package com.alsanix.skymonkey.doctor.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Small file cache: each key is one file under the app's cache dir "ACache", holding a serialized
 * object. Values survive restarts until the cache dir is cleared.
 */
public class ACache {
    /**
     * Keyed by absolute directory path; get() is static synchronized, so two threads cannot create
     * two instances for one path.
     */
    private static final Map<String, ACache> instances = new HashMap<>();
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static synchronized ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        ACache cache = instances.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            instances.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    public synchronized void put(String key, Serializable value) {
        // The directory is created on the first put. If creation fails, the value is dropped after
        // logging.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            Logger.logError("ACache", "cannot create " + cacheDir);
            return;
        }
        // Opening the output stream replaces any earlier value for the key.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            // Failed writes are only printed; the caller is not told. A later read of the key may
            // then find a missing or partial file and return null.
            e.printStackTrace();
        }
    }

    /**
     * The stored object, or null when the key was never put or its file cannot be read.
     */
    public synchronized Object getAsObject(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private File fileOf(String key) {
        // The file name is the key's hashCode in decimal. Keys with equal hash codes share one
        // file, and the later put replaces the earlier value.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }
}
