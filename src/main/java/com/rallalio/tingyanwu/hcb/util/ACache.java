package com.rallalio.tingyanwu.hcb.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Small file cache in the context's cache directory: one serialized list per key.
 */
public class ACache {
    private File mDir;

    private ACache(File dir) {
        mDir = dir;
        mDir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public void put(String key, List<String> value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(mDir, key)))) {
            out.writeObject(new ArrayList<>(value));
        } catch (IOException e) {
            Log.e("ACache", e.toString());
        }
    }

    /**
     * Returns null when nothing is stored under the key or the file cannot be read.
     */
    @SuppressWarnings("unchecked")
    public List<String> getAsList(String key) {
        File file = new File(mDir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (List<String>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            Log.e("ACache", e.toString());
            return null;
        }
    }
}
