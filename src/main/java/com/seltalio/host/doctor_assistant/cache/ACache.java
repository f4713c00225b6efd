package com.seltalio.host.doctor_assistant.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Small on-disk store of serialisable values (search histories), one file per key in the app's
 * cache folder.
 */
public final class ACache {

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context context) {
        // Files live under the cache folder, which the system may clear, so stored values can
        // disappear.
        File dir = new File(context.getCacheDir(), "ACache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new ACache(dir);
    }

    private File fileOf(String key) {
        // The file name is the decimal hashCode of key, e.g. "a" gives "97"; key must not be null.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            // A failed write removes the file so a partial value is never read back; the caller
            // gets no error.
            fileOf(key).delete();
        }
    }

    /** The stored value, or null when there is none (or it cannot be read). */
    public Object getAsObject(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            // A file that cannot be read or deserialised is reported as no value.
            return null;
        }
    }

    /**
     * False when nothing was stored under key.
     */
    public boolean remove(String key) {
        return fileOf(key).delete();
    }
}
