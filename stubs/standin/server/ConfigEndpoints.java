// Stand-in for the app's server: not served by any registry; only the members the app calls, written from its callers.
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the app server's dynamic config and the hall's pop windows (part of
 * {@link AppServer}).
 *
 * <ul>
 *   <li>DYNCONFIG_CFG_GET (key): the value kept under the key in the store's table "dynconfig";
 *       the service switch {@code sg_service_switch} is open ({"onoff":1,"info":""}) until a value
 *       is kept for it. An unknown key is refused.</li>
 *   <li>SG_HALL_POP_WINDOW_CHECK: the pop windows waiting for the signed-in user, each answered
 *       once: the guide ({"type":1}) on a user's first check, then what the table
 *       "hall_pop_windows" keeps for the uid (a list of {"type"}).</li>
 *   <li>SG_H5_PACKAGE_CHECK: the H5 package the web screens load from the device, as the table
 *       "h5_package" keeps it under "current" ({md5, url}); none kept answers an empty package.</li>
 * </ul>
 */
final class ConfigEndpoints {

    static final String SERVICE_SWITCH = "sg_service_switch";

    private ConfigEndpoints() {
    }

    static void register(AppServer server) {
        server.register("DYNCONFIG_CFG_GET", ConfigEndpoints::config)
                .register("SG_HALL_POP_WINDOW_CHECK", ConfigEndpoints::hallPopWindows)
                .register("SG_H5_PACKAGE_CHECK", ConfigEndpoints::h5Package);
    }

    private static Object config(AppServer.Call call) throws AppServer.ApiError {
        String key = call.required("key");
        Object value = call.store.table("dynconfig").get(key);
        if (value != null) {
            return value;
        }
        if (SERVICE_SWITCH.equals(key)) {
            Map<String, Object> open = new LinkedHashMap<>();
            open.put("onoff", 1);
            open.put("info", "");
            return open;
        }
        throw new AppServer.ApiError(AppServer.ERR_NOT_FOUND, "没有配置 " + key);
    }

    @SuppressWarnings("unchecked")
    private static Object hallPopWindows(AppServer.Call call) throws AppServer.ApiError {
        String sid = call.session();
        Long uid = sid == null ? null : call.store.sessions.get(sid);
        if (uid == null) {
            throw new AppServer.ApiError(AppServer.ERR_SESSION, "请先登录");
        }
        List<Object> pops = new ArrayList<>();
        synchronized (call.store) {
            if (call.store.table("hall_pop_guided").put(String.valueOf(uid), Boolean.TRUE) == null) {
                Map<String, Object> guide = new LinkedHashMap<>();
                guide.put("type", 1);
                pops.add(guide);
            }
            Object waiting = call.store.table("hall_pop_windows").remove(String.valueOf(uid));
            if (waiting instanceof List) {
                pops.addAll((List<Object>) waiting);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pop_list", pops);
        return data;
    }

    private static Object h5Package(AppServer.Call call) {
        Object pkg = call.store.table("h5_package").get("current");
        return pkg != null ? pkg : new LinkedHashMap<String, Object>();
    }
}
