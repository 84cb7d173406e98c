/*
 * Holds one lazily built, shared Gson that uses custom deserializers for Boolean, boolean, HashMap
 * and Map. newBuilder offers the same setup to callers that need to add more adapters.
 */
package com.obronix.common.baselibcomponent.utils.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.context.json.BooleanDeserializer;

import java.util.HashMap;
import java.util.Map;

public class NwGson {
    public static volatile Gson gson = null;

    public static Gson get() {
        // The instance is built on the first get under the class lock, so concurrent first callers
        // share one Gson.
        synchronized (NwGson.class) {
            if (gson == null) {
                synchronized (NwGson.class) {
                    if (gson == null) {
                        initGson();
                    }
                }
            }
        }
        return gson;
    }

    /**
     * Replaces the shared instance every time it is called; callers already holding the old Gson
     * keep using it.
     */
    public static void initGson() {
        gson = newBuilder().create();
    }

    public static GsonBuilder newBuilder() {
        final BooleanDeserializer booleanDeserializer = new BooleanDeserializer();
        final MapDeserializer mapDeserializer = new MapDeserializer();
        return new GsonBuilder()
                .registerTypeAdapter(Boolean.class, booleanDeserializer)
                .registerTypeAdapter(boolean.class, booleanDeserializer)
                .registerTypeAdapter(HashMap.class, mapDeserializer)
                .registerTypeAdapter(Map.class, mapDeserializer);
    }


}
