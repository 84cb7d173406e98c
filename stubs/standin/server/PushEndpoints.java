// Stand-in for the app's server: not served by any registry; only the members the app calls, written from its callers.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * STAND-IN for the app server's push registration (part of {@link AppServer}). The store's table
 * "push_devices" keeps, per user id, each device's push tokens by push channel (push_type: 3
 * Xiaomi, 8 Huawei, 9 OPPO, 10 vivo).
 *
 * <ul>
 *   <li>SG_PUSH_REGISTER (id: the user, device_id, meta: [{push_type, token}]): binds the device's
 *       tokens to the user, next to the ones it already has; without meta (the logout) the device
 *       leaves the user.</li>
 * </ul>
 */
final class PushEndpoints {

    private PushEndpoints() {
    }

    static void register(AppServer server) {
        server.register("SG_PUSH_REGISTER", PushEndpoints::register);
    }

    @SuppressWarnings("unchecked")
    private static Object register(AppServer.Call call) throws AppServer.ApiError {
        String uid = String.valueOf(call.requiredId("id"));
        String device = String.valueOf(call.param("device_id"));
        Map<String, Object> devices = (Map<String, Object>) call.store.table("push_devices")
                .computeIfAbsent(uid, k -> new LinkedHashMap<String, Object>());
        JsonElement meta = call.body.get("meta");
        synchronized (devices) {
            if (meta == null || !meta.isJsonArray()) {
                devices.remove(device);
                return new LinkedHashMap<>();
            }
            Map<String, Object> tokens = (Map<String, Object>) devices.computeIfAbsent(device, k -> new LinkedHashMap<String, Object>());
            for (JsonElement e : (JsonArray) meta) {
                JsonObject m = e.getAsJsonObject();
                if (!m.has("push_type") || !m.has("token") || m.get("token").getAsString().isEmpty()) {
                    throw new AppServer.ApiError(AppServer.ERR_PARAM, "参数错误 meta");
                }
                tokens.put(m.get("push_type").getAsString(), m.get("token").getAsString());
            }
        }
        return new LinkedHashMap<>();
    }
}
