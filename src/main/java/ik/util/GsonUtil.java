/*
 * Wraps one shared Gson object behind a lazily created instance held by a soft reference, and
 * turns every serialization failure into a fallback value.
 */
package ik.util;

import com.google.gson.Gson;

import java.lang.ref.SoftReference;
import java.lang.reflect.Type;

/**
 * GSON 工具类
 */

public class GsonUtil {

    public final Gson gson = new Gson();
    public static SoftReference<GsonUtil> instanceRef;

    /**
     * Double-checked under the class lock; if memory pressure clears the reference, the next call
     * simply builds a new instance.
     */
    public static GsonUtil getInstance() {
        GsonUtil instance = instanceRef == null ? null : instanceRef.get();
        if (instance == null) {
            synchronized (GsonUtil.class) {
                instance = instanceRef == null ? null : instanceRef.get();
                if (instance == null) {
                    instance = new GsonUtil();
                    instanceRef = new SoftReference<>(instance);
                }
            }
        }
        return instance;
    }

    public String toJson(Object src) {
        try {
            return gson.toJson(src);
        } catch (Exception ignored) {
        }
        // A failure returns an empty string; both fromJson overloads return null instead, so a
        // caller sees the same result for bad input and a JSON null.
        return "";
    }

    public <T> T fromJson(String json, Class<T> classOl) {
        try {
            return gson.fromJson(json, classOl);
        } catch (Exception ignored) {
        }
        return null;
    }

    public <T> T fromJson(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception ignored) {
        }
        return null;
    }
}
