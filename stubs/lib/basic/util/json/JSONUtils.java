/*
 * Stand-in for the maker's base utility library (not served by any registry): JSON text of an
 * object.
 */
package lib.basic.util.json;

import com.google.gson.Gson;

public class JSONUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
