package com.obronix.common.pickle.impl;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The object files: each object is kept as JSON in its file, and the last object written or read
 * for a path is also held in memory until the path is cleared.
 */
public final class Pickles {

    private static final Pickles DEFAULT = new Pickles();

    private final Gson gson = new Gson();
    private final Map<String, Object> held = new ConcurrentHashMap<>();

    public static Pickles getDefaultPickle() {
        return DEFAULT;
    }

    public void serialize(String path, Object obj) throws IOException {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            gson.toJson(obj, out);
        }
        held.put(path, obj);
    }

    /** The object kept at the path as the class, or null when there is none of that class. */
    public Object deserialize(String path, Class<?> type) throws IOException {
        Object obj = held.get(path);
        if (type.isInstance(obj)) {
            return obj;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            obj = gson.fromJson(in, type);
        }
        if (obj != null) {
            held.put(path, obj);
        }
        return obj;
    }

    public void clear(String path) {
        held.remove(path);
    }
}
