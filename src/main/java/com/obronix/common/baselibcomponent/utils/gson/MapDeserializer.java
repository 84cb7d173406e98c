/*
 * Deserializes a JSON object for Gson into nested HashMaps and ArrayLists, recursing through
 * toValue for each value. Numbers written without a decimal point come back as Long, and other
 * numbers as Double. Booleans and strings keep their own types.
 */
package com.obronix.common.baselibcomponent.utils.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a JSON object into a map whose whole numbers stay Long (not Double), nested objects
 * become maps and arrays lists.
 */
public class MapDeserializer implements JsonDeserializer<Map<String, Object>> {

    @Override
    public Map<String, Object> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // A top-level value that is not an object, such as an array, a primitive or null, gives
        // null rather than an error.
        if (json == null || !json.isJsonObject()) {
            return null;
        }
        return toMap(json.getAsJsonObject());
    }

    private static Map<String, Object> toMap(JsonObject object) {
        // A HashMap does not keep the JSON key order.
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : object.entrySet()) {
            map.put(e.getKey(), toValue(e.getValue()));
        }
        return map;
    }

    private static Object toValue(JsonElement e) {
        // A JSON null becomes a null map value, so the key is still present.
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonObject()) {
            return toMap(e.getAsJsonObject());
        }
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : (JsonArray) e) {
                list.add(toValue(item));
            }
            return list;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isNumber()) {
            double d = p.getAsDouble();
            // Example: 5 gives Long 5, while 5.0 and 2.5 give Double because of the dot; getAsLong
            // reads the original text, so 9007199254740993 keeps its exact value, which a double
            // cannot hold.
            if (d == Math.rint(d) && !p.getAsString().contains(".")) {
                return p.getAsLong();
            }
            return d;
        }
        // Any remaining primitive is returned as a string.
        return p.getAsString();
    }
}
