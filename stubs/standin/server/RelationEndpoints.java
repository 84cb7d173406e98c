// Stand-in for the app's server: not served by any registry; only the members the app calls, written from its callers.
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the app server's endpoints of a user's records (part of {@link AppServer}). Tables
 * of the store: the game hall's "game_records" (uid:game type -> {win_num, total_num}) and
 * "hall_enters" (the games' names and pictures), and "game_history" (uid -> list of games played,
 * newest first: {game_type, win, create_at}), and "gift_records" (recipient uid -> list of gifts
 * received, oldest first: {sender, gift_id, gift_num, create_at}; the gift endpoint adds to it,
 * the gift's name, picture and price come from the catalogue "gifts"), and "lovers" (uid -> the
 * lover's uid, kept both ways).
 *
 * <ul>
 *   <li>SG_USER_GAME_RECORD (peer_id, index, count): the user's card ({nick, portrait}), the
 *       record per game ({game_name, game_url, total_num, win_num, win_percent}), and [count]
 *       games played from the cursor [index] ({game_name, game_url, win, create_at}), with the
 *       next cursor and has_more.</li>
 *   <li>SOCIALGAME_USER_GIFTRECORD (peer_id, index, count, scene): the user, what the gifts
 *       received were worth in all (guard_value), and [count] of them newest first from the cursor
 *       [index] ({profile of the sender, gift_id, gift_name, gift_url, gift_num, create_at}).</li>
 *   <li>SG_USR_LOVER_GUARD_LIST (page_token): the guards of the caller's couple, the users who
 *       gave either of the two gifts, the one whose gifts were worth most first ({uid, nick,
 *       portrait, portrait_frame, gender, guard_value}), 20 from the cursor; a caller without a
 *       lover is refused.</li>
 *   <li>SOCIALGAME_USER_GUARD_PAGE (peer_id, index): the user, what the gifts received were worth
 *       in all, whether a friend of the caller (the contacts' table "contacts"), the guards (only
 *       on the first page, index 0) and 20 of the gifts received from the cursor.</li>
 * </ul>
 */
final class RelationEndpoints {

    private RelationEndpoints() {
    }

    static void register(AppServer server) {
        server.register("SG_USER_GAME_RECORD", RelationEndpoints::gameRecord)
                .register("SOCIALGAME_USER_GIFTRECORD", RelationEndpoints::giftRecord)
                .register("SG_USR_LOVER_GUARD_LIST", RelationEndpoints::loverGuards)
                .register("SOCIALGAME_USER_GUARD_PAGE", RelationEndpoints::guardPage);
    }

    /** The cursor parameter [name] as a position (blank: 0). */
    static int cursor(AppServer.Call call, String name) throws AppServer.ApiError {
        String v = call.param(name);
        try {
            return v == null || v.trim().isEmpty() ? 0 : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new AppServer.ApiError(AppServer.ERR_PARAM, "参数错误 " + name + "=" + v);
        }
    }

    static int count(AppServer.Call call, int fallback) throws AppServer.ApiError {
        String v = call.param("count");
        try {
            int n = v == null ? fallback : Integer.parseInt(v.trim());
            if (n > 0) {
                return n;
            }
        } catch (NumberFormatException ignored) {
            // falls through to the error below
        }
        throw new AppServer.ApiError(AppServer.ERR_PARAM, "参数错误 count=" + v);
    }

    /** The hall's entry of the game [type]: its name and picture. */
    private static Map<?, ?> game(Store store, Object type) {
        for (Object enter : store.table("hall_enters").values()) {
            Map<?, ?> e = (Map<?, ?>) enter;
            if (String.valueOf(e.get("game_id")).equals(String.valueOf(type))) {
                return e;
            }
        }
        return new LinkedHashMap<>();
    }

    private static Object gameRecord(AppServer.Call call) throws AppServer.ApiError {
        long uid = call.requiredId("peer_id");
        Map<String, Object> user = FamilyEndpoints.user(call, uid);
        int start = cursor(call, "index");
        int count = count(call, 10);
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("nick", user.get("nick"));
        profile.put("portrait", user.get("portrait"));
        List<Object> perGame = new ArrayList<>();
        for (Map.Entry<String, Object> e : new java.util.TreeMap<>(call.store.table("game_records")).entrySet()) {
            if (!e.getKey().startsWith(uid + ":")) {
                continue;
            }
            Map<?, ?> rec = (Map<?, ?>) e.getValue();
            Map<?, ?> game = game(call.store, e.getKey().substring(e.getKey().indexOf(':') + 1));
            long win = ((Number) rec.get("win_num")).longValue();
            long total = ((Number) rec.get("total_num")).longValue();
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("game_name", game.get("name"));
            r.put("game_url", game.get("icon"));
            r.put("total_num", total);
            r.put("win_num", win);
            r.put("win_percent", total == 0 ? "0%" : (win * 100 / total) + "%");
            perGame.add(r);
        }
        List<?> history = (List<?>) call.store.table("game_history").getOrDefault(String.valueOf(uid), new ArrayList<>());
        List<Object> page = new ArrayList<>();
        for (int i = start; i < history.size() && i < start + count; i++) {
            Map<?, ?> played = (Map<?, ?>) history.get(i);
            Map<?, ?> game = game(call.store, played.get("game_type"));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("game_name", game.get("name"));
            r.put("game_url", game.get("icon"));
            r.put("win", played.get("win"));
            r.put("create_at", played.get("create_at"));
            page.add(r);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("profile", profile);
        data.put("game_record", perGame);
        data.put("list", page);
        data.put("index", String.valueOf(start + page.size()));
        data.put("has_more", start + page.size() < history.size());
        return data;
    }

    /** Keeps that [sender] gave [recipient] [num] of the gift [giftId] now. */
    @SuppressWarnings("unchecked")
    static void recordGift(Store store, long sender, long recipient, String giftId, int num) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("sender", sender);
        record.put("gift_id", giftId);
        record.put("gift_num", num);
        record.put("create_at", new java.text.SimpleDateFormat("MM-dd HH:mm", java.util.Locale.CHINA).format(new java.util.Date()));
        ((List<Object>) store.table("gift_records").computeIfAbsent(String.valueOf(recipient),
                k -> java.util.Collections.synchronizedList(new ArrayList<>()))).add(record);
    }

    /** A user as the relation answers carry one. */
    static Map<String, Object> profile(Store store, Object uid) {
        Map<String, Object> user = store.users.getOrDefault(Long.valueOf(String.valueOf(uid)), new LinkedHashMap<>());
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("uid", uid);
        p.put("nick", user.getOrDefault("nick", ""));
        p.put("portrait", user.getOrDefault("portrait", ""));
        p.put("portrait_frame", user.getOrDefault("portrait_frame", ""));
        p.put("gender", user.getOrDefault("gender", 0));
        return p;
    }

    /** The gifts [uid] received, oldest first. */
    static List<Map<?, ?>> giftsOf(Store store, long uid) {
        List<Map<?, ?>> gifts = new ArrayList<>();
        for (Object r : (List<?>) store.table("gift_records").getOrDefault(String.valueOf(uid), new ArrayList<>())) {
            gifts.add((Map<?, ?>) r);
        }
        return gifts;
    }

    /** What one gift record was worth: the gift's price times how many. */
    static long worth(Store store, Map<?, ?> record) {
        Map<?, ?> gift = (Map<?, ?>) store.table("gifts").get(String.valueOf(record.get("gift_id")));
        long price = gift == null ? 0 : ((Number) gift.get("currency_num")).longValue();
        return price * ((Number) record.get("gift_num")).longValue();
    }

    /** The page of [uid]'s gifts received, newest first, from position [start]. */
    static Map<String, Object> giftPage(Store store, long uid, int start, int count) {
        List<Map<?, ?>> gifts = giftsOf(store, uid);
        java.util.Collections.reverse(gifts);
        List<Object> page = new ArrayList<>();
        for (int i = start; i < gifts.size() && i < start + count; i++) {
            Map<?, ?> record = gifts.get(i);
            Map<?, ?> gift = (Map<?, ?>) store.table("gifts").getOrDefault(String.valueOf(record.get("gift_id")), new LinkedHashMap<>());
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("profile", profile(store, record.get("sender")));
            r.put("gift_id", Integer.valueOf(String.valueOf(record.get("gift_id"))));
            r.put("gift_name", gift.get("name"));
            r.put("gift_url", gift.get("icon"));
            r.put("gift_num", record.get("gift_num"));
            r.put("create_at", record.get("create_at"));
            page.add(r);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", page);
        data.put("index", start + page.size());
        data.put("has_more", start + page.size() < gifts.size());
        return data;
    }

    private static Object giftRecord(AppServer.Call call) throws AppServer.ApiError {
        long uid = call.requiredId("peer_id");
        FamilyEndpoints.user(call, uid);
        long total = 0;
        for (Map<?, ?> record : giftsOf(call.store, uid)) {
            total += worth(call.store, record);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("profile", profile(call.store, uid));
        data.put("guard_value", total);
        data.put("gift_record", giftPage(call.store, uid, cursor(call, "index"), count(call, 10)));
        return data;
    }

    static final int ERR_NO_LOVER = 3001;

    /** What each user gave [uids] in all, the most first (a tie: the lower uid first). */
    static List<Map<String, Object>> guardsOf(Store store, long... uids) {
        Map<Long, Long> given = new java.util.HashMap<>();
        for (long uid : uids) {
            for (Map<?, ?> record : giftsOf(store, uid)) {
                long sender = ((Number) record.get("sender")).longValue();
                given.merge(sender, worth(store, record), Long::sum);
            }
        }
        for (long uid : uids) {
            given.remove(uid);
        }
        List<Map.Entry<Long, Long>> ranked = new ArrayList<>(given.entrySet());
        ranked.sort((a, b) -> !a.getValue().equals(b.getValue()) ? Long.compare(b.getValue(), a.getValue()) : Long.compare(a.getKey(), b.getKey()));
        List<Map<String, Object>> guards = new ArrayList<>();
        for (Map.Entry<Long, Long> e : ranked) {
            Map<String, Object> guard = profile(store, e.getKey());
            guard.put("guard_value", e.getValue());
            guards.add(guard);
        }
        return guards;
    }

    private static Object loverGuards(AppServer.Call call) throws AppServer.ApiError {
        long uid = call.caller();
        Object lover = call.store.table("lovers").get(String.valueOf(uid));
        if (lover == null) {
            throw new AppServer.ApiError(ERR_NO_LOVER, "你还没有情侣");
        }
        List<Map<String, Object>> guards = guardsOf(call.store, uid, ((Number) lover).longValue());
        int start = cursor(call, "page_token");
        int end = Math.min(guards.size(), start + 20);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", new ArrayList<>(guards.subList(Math.min(start, end), end)));
        data.put("page_token", String.valueOf(end));
        data.put("has_more", end < guards.size());
        return data;
    }

    private static Object guardPage(AppServer.Call call) throws AppServer.ApiError {
        long uid = call.requiredId("peer_id");
        FamilyEndpoints.user(call, uid);
        int start = cursor(call, "index");
        List<Map<String, Object>> guards = guardsOf(call.store, uid);
        long total = 0;
        for (Map<String, Object> guard : guards) {
            total += (Long) guard.get("guard_value");
        }
        Object contacts = call.store.table("contacts").get(String.valueOf(call.caller()));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("profile", profile(call.store, uid));
        data.put("guard_value", total);
        data.put("is_friend", contacts != null && ((java.util.Set<?>) contacts).contains(uid));
        data.put("guard_list", start == 0 ? guards : new ArrayList<>());
        data.put("gift_record", giftPage(call.store, uid, start, 20));
        return data;
    }
}
