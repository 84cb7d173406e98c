// Stand-in for the app's server: not served by any registry; only the members the app calls, written from its callers.
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for the app server's contacts (part of {@link AppServer}). Friendship goes both ways.
 *
 * <ul>
 *   <li>SG_USER_FRIENDADD (uid, target_id): the two users become friends.</li>
 *   <li>SG_USER_FOLLOW_DEL (uid, target_id): they no longer are.</li>
 *   <li>SG_USER_CONTACT_LIST (uid): the user's friends in letter groups (the first letter of the
 *       nick, "#" for any other first sign): {"total", "friend_max_num", "friends":[{"key",
 *       "friends":[{"uid","nick","portrait"}]}]}.</li>
 * </ul>
 */
final class ContactEndpoints {

    static final int FRIEND_MAX = 500;

    private ContactEndpoints() {
    }

    static void register(AppServer server) {
        server.register("SG_USER_FRIENDADD", call -> change(call, true))
                .register("SG_USER_FOLLOW_DEL", call -> change(call, false))
                .register("SG_USER_CONTACT_LIST", ContactEndpoints::list);
    }

    @SuppressWarnings("unchecked")
    private static Set<Long> friends(Store store, long uid) {
        return (Set<Long>) store.table("contacts").computeIfAbsent(String.valueOf(uid), k -> ConcurrentHashMap.newKeySet());
    }

    /** Whether {@code a} and {@code b} are friends. */
    static boolean areFriends(Store store, long a, long b) {
        return friends(store, a).contains(b);
    }

    private static Object change(AppServer.Call call, boolean add) throws AppServer.ApiError {
        long uid = call.requiredId("uid");
        long target = call.requiredId("target_id");
        if (add) {
            friends(call.store, uid).add(target);
            friends(call.store, target).add(uid);
        } else {
            friends(call.store, uid).remove(target);
            friends(call.store, target).remove(uid);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("target_id", target);
        return out;
    }

    private static Object list(AppServer.Call call) throws AppServer.ApiError {
        Set<Long> friends = friends(call.store, call.requiredId("uid"));
        Map<String, List<Map<String, Object>>> groups = new TreeMap<>();
        for (long friend : friends) {
            Map<String, Object> user = call.store.users.get(friend);
            String nick = user == null || user.get("nick") == null ? "" : String.valueOf(user.get("nick"));
            Map<String, Object> profile = new LinkedHashMap<>();
            profile.put("uid", friend);
            profile.put("nick", nick);
            profile.put("portrait", user == null ? "" : user.get("portrait"));
            char first = nick.isEmpty() ? '#' : Character.toUpperCase(nick.charAt(0));
            String key = first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
            groups.computeIfAbsent(key, k -> new ArrayList<>()).add(profile);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> group : groups.entrySet()) {
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("key", group.getKey());
            g.put("friends", group.getValue());
            list.add(g);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("total", friends.size());
        out.put("friend_max_num", FRIEND_MAX);
        out.put("friends", list);
        return out;
    }
}
