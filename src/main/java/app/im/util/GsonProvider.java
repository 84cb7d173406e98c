/*
 * Deprecated shortcut that returns the shared Gson from NwGson.
 */
package app.im.util;

import com.google.gson.Gson;
import com.obronix.common.baselibcomponent.utils.gson.NwGson;

@Deprecated
public class GsonProvider {
    public static Gson getGson() {
        return NwGson.get();
    }
}
