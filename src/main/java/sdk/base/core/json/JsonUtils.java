package sdk.base.core.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson to and from JSON text.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
