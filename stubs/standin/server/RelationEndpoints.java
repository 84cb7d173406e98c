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
 *   <li>SOCIALGAME_USR_LOVER_PAGE_V2 (target_uid, gift_record_page_token, guard_list_page_token):
 *       the user's couple page. With a lover: the lover and their affection (what the two gave each
 *       other, 5 coins a point), the worn ring, the pair's rings ("rings": the catalogue,
 *       "user_rings": uid -> ring ids the user has, "ring_wear": uid -> the ring worn, kept both
 *       ways) and 20 of the gifts between the two, newest first. Without: 20 of the users the user
 *       guards (gave gifts to), the most given first, each with can_proposal 1 where the caller may
 *       confess to them.</li>
 *   <li>SG_USER_LOVER_RING_WEAR (ring_id): the caller's couple puts on one of its rings.</li>
 *   <li>SOCIALGAME_LOVERS_BREAK_UP (target_id): the caller and the lover [target_id] part.</li>
 *   <li>SOCIALGAME_LOVERS_PROPOSAL (target_id, title, content): the caller confesses to a user it
 *       guards with at least 52 ("confessions": uid -> the letters received, {uid, title, content,
 *       create_at}); neither may have a lover.</li>
 *   <li>SOCIALGAME_LOVERS_PROPOSAL_LIST (offset, count): the letters the caller received, newest
 *       first, [count] (20) from the cursor [offset] ({profile of the sender, title, content,
 *       create_at, is_agree: the two are friends now}).</li>
 * </ul>
 */
final class RelationEndpoints {

    private RelationEndpoints() {
    }

    static void register(AppServer server) {
        server.register("SG_USER_GAME_RECORD", RelationEndpoints::gameRecord)
                .register("SOCIALGAME_USER_GIFTRECORD", RelationEndpoints::giftRecord)
                .register("SG_USR_LOVER_GUARD_LIST", RelationEndpoints::loverGuards)
                .register("SOCIALGAME_USER_GUARD_PAGE", RelationEndpoints::guardPage)
                .register("SOCIALGAME_USR_LOVER_PAGE_V2", RelationEndpoints::loverPage)
                .register("SG_USER_LOVER_RING_WEAR", RelationEndpoints::wearRing)
                .register("SOCIALGAME_LOVERS_BREAK_UP", RelationEndpoints::breakUp)
                .register("SOCIALGAME_LOVERS_PROPOSAL", RelationEndpoints::proposal)
                .register("SOCIALGAME_LOVERS_PROPOSAL_LIST", RelationEndpoints::proposals);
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

    /** The guard value a user needs with another to confess to them. */
    static final int CONFESS_GUARD_VALUE = 52;

    static Long loverOf(Store store, long uid) {
        Object lover = store.table("lovers").get(String.valueOf(uid));
        return lover == null ? null : ((Number) lover).longValue();
    }

    /** What [from]'s gifts to [to] were worth in all. */
    static long given(Store store, long from, long to) {
        long sum = 0;
        for (Map<?, ?> record : giftsOf(store, to)) {
            if (((Number) record.get("sender")).longValue() == from) {
                sum += worth(store, record);
            }
        }
        return sum;
    }

    /** The ring ids [uid] has. */
    static List<Object> ringsOf(Store store, long uid) {
        List<Object> rings = new ArrayList<>();
        for (Object id : (List<?>) store.table("user_rings").getOrDefault(String.valueOf(uid), new ArrayList<>())) {
            rings.add(String.valueOf(id));
        }
        return rings;
    }

    /** The rings the couple [uid] and [lover] have together, each once. */
    static List<Object> pairRings(Store store, long uid, long lover) {
        List<Object> rings = ringsOf(store, uid);
        for (Object id : ringsOf(store, lover)) {
            if (!rings.contains(id)) {
                rings.add(id);
            }
        }
        return rings;
    }

    private static Map<String, Object> ring(Store store, Object id, Object worn) {
        Map<?, ?> r = (Map<?, ?>) store.table("rings").getOrDefault(String.valueOf(id), new LinkedHashMap<>());
        Map<String, Object> ring = new LinkedHashMap<>();
        ring.put("id", Integer.valueOf(String.valueOf(id)));
        ring.put("name", r.get("name"));
        ring.put("img", r.get("img"));
        ring.put("svga", r.get("svga"));
        ring.put("cp_svga_1", r.get("cp_svga_1"));
        ring.put("cp_svga_2", r.get("cp_svga_2"));
        ring.put("is_wear", String.valueOf(id).equals(String.valueOf(worn)));
        return ring;
    }

    private static Object loverPage(AppServer.Call call) throws AppServer.ApiError {
        long uid = call.requiredId("target_uid");
        FamilyEndpoints.user(call, uid);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("self_profile", profile(call.store, uid));
        Long lover = loverOf(call.store, uid);
        if (lover != null) {
            Map<String, Object> loverInfo = new LinkedHashMap<>();
            loverInfo.put("lover_profile", profile(call.store, lover));
            loverInfo.put("lover_exp", (given(call.store, uid, lover) + given(call.store, lover, uid)) / 5);
            data.put("lover_info", loverInfo);
            Object worn = call.store.table("ring_wear").get(String.valueOf(uid));
            List<Object> rings = new ArrayList<>();
            for (Object id : pairRings(call.store, uid, lover)) {
                rings.add(ring(call.store, id, worn));
            }
            Map<String, Object> ringList = new LinkedHashMap<>();
            ringList.put("list", rings);
            data.put("ring_list", ringList);
            data.put("has_first_ring", !rings.isEmpty());
            if (!rings.isEmpty()) {
                Map<?, ?> first = (Map<?, ?>) rings.get(0);
                Map<String, Object> firstRing = new LinkedHashMap<>();
                firstRing.put("ring_id", String.valueOf(first.get("id")));
                firstRing.put("resource_id", String.valueOf(first.get("id")));
                firstRing.put("svga", first.get("svga"));
                data.put("first_ring_resource", firstRing);
            }
            if (worn != null) {
                data.put("ring_info", ring(call.store, worn, worn));
            }
            List<Map<String, Object>> between = new ArrayList<>();
            for (long[] pair : new long[][]{{uid, lover}, {lover, uid}}) {
                for (Map<?, ?> record : giftsOf(call.store, pair[1])) {
                    if (((Number) record.get("sender")).longValue() == pair[0]) {
                        Map<?, ?> gift = (Map<?, ?>) call.store.table("gifts").getOrDefault(String.valueOf(record.get("gift_id")), new LinkedHashMap<>());
                        Map<String, Object> r = new LinkedHashMap<>();
                        r.put("sender", pair[0]);
                        r.put("recipient", pair[1]);
                        r.put("profile", profile(call.store, pair[0]));
                        r.put("gift_id", Integer.valueOf(String.valueOf(record.get("gift_id"))));
                        r.put("gift_name", gift.get("name"));
                        r.put("gift_url", gift.get("icon"));
                        r.put("gift_num", record.get("gift_num"));
                        r.put("create_at", record.get("create_at"));
                        between.add(r);
                    }
                }
            }
            between.sort((a, b) -> String.valueOf(b.get("create_at")).compareTo(String.valueOf(a.get("create_at"))));
            int start = cursor(call, "gift_record_page_token");
            int end = Math.min(between.size(), start + 20);
            Map<String, Object> records = new LinkedHashMap<>();
            records.put("list", new ArrayList<>(between.subList(Math.min(start, end), end)));
            records.put("has_more", end < between.size());
            records.put("gift_record_page_token", end < between.size() ? String.valueOf(end) : "");
            data.put("gift_record", records);
        } else {
            Map<Long, Long> gave = new java.util.HashMap<>();
            for (String to : call.store.table("gift_records").keySet()) {
                long other = Long.parseLong(to);
                if (other != uid) {
                    long sum = given(call.store, uid, other);
                    if (sum > 0) {
                        gave.put(other, sum);
                    }
                }
            }
            List<Map.Entry<Long, Long>> ranked = new ArrayList<>(gave.entrySet());
            ranked.sort((a, b) -> !a.getValue().equals(b.getValue()) ? Long.compare(b.getValue(), a.getValue()) : Long.compare(a.getKey(), b.getKey()));
            long caller = call.caller();
            List<Object> guards = new ArrayList<>();
            for (Map.Entry<Long, Long> e : ranked) {
                Map<String, Object> guard = profile(call.store, e.getKey());
                guard.put("guard_value", e.getValue());
                boolean canConfess = caller == uid && e.getValue() >= CONFESS_GUARD_VALUE && loverOf(call.store, e.getKey()) == null;
                guard.put("can_proposal", canConfess ? 1 : 0);
                guards.add(guard);
            }
            int start = cursor(call, "guard_list_page_token");
            int end = Math.min(guards.size(), start + 20);
            Map<String, Object> guardInfo = new LinkedHashMap<>();
            guardInfo.put("guard_list", new ArrayList<>(guards.subList(Math.min(start, end), end)));
            guardInfo.put("has_more", end < guards.size());
            guardInfo.put("page_token", end < guards.size() ? String.valueOf(end) : "");
            data.put("guard_info", guardInfo);
        }
        return data;
    }

    private static Object wearRing(AppServer.Call call) throws AppServer.ApiError {
        long uid = call.caller();
        Long lover = loverOf(call.store, uid);
        if (lover == null) {
            throw new AppServer.ApiError(ERR_NO_LOVER, "你还没有情侣");
        }
        String ringId = String.valueOf(call.requiredId("ring_id"));
        if (!pairRings(call.store, uid, lover).contains(ringId)) {
            throw new AppServer.ApiError(AppServer.ERR_PARAM, "没有这枚戒指");
        }
        call.store.table("ring_wear").put(String.valueOf(uid), ringId);
        call.store.table("ring_wear").put(String.valueOf(lover), ringId);
        return new LinkedHashMap<>();
    }

    private static Object breakUp(AppServer.Call call) throws AppServer.ApiError {
        long uid = call.caller();
        long target = call.requiredId("target_id");
        Long lover = loverOf(call.store, uid);
        if (lover == null || lover != target) {
            throw new AppServer.ApiError(ERR_NO_LOVER, "你们不是情侣");
        }
        for (long one : new long[]{uid, target}) {
            call.store.table("lovers").remove(String.valueOf(one));
            call.store.table("ring_wear").remove(String.valueOf(one));
        }
        return new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    private static Object proposal(AppServer.Call call) throws AppServer.ApiError {
        long uid = call.caller();
        long target = call.requiredId("target_id");
        FamilyEndpoints.user(call, target);
        String title = call.required("title");
        String content = call.required("content");
        if (target == uid) {
            throw new AppServer.ApiError(AppServer.ERR_PARAM, "不能向自己告白");
        }
        if (loverOf(call.store, uid) != null || loverOf(call.store, target) != null) {
            throw new AppServer.ApiError(AppServer.ERR_PARAM, "已经有情侣了");
        }
        if (given(call.store, uid, target) < CONFESS_GUARD_VALUE) {
            throw new AppServer.ApiError(AppServer.ERR_PARAM, "守护值达到" + CONFESS_GUARD_VALUE + "才可以告白");
        }
        Map<String, Object> letter = new LinkedHashMap<>();
        letter.put("uid", uid);
        letter.put("title", title);
        letter.put("content", content);
        letter.put("create_at", new java.text.SimpleDateFormat("MM-dd HH:mm", java.util.Locale.CHINA).format(new java.util.Date()));
        ((List<Object>) call.store.table("confessions").computeIfAbsent(String.valueOf(target),
                k -> java.util.Collections.synchronizedList(new ArrayList<>()))).add(letter);
        return new LinkedHashMap<>();
    }

    private static Object proposals(AppServer.Call call) throws AppServer.ApiError {
        long uid = call.caller();
        List<?> letters = (List<?>) call.store.table("confessions").get(String.valueOf(uid));
        List<Object> received = letters == null ? new ArrayList<>() : new ArrayList<>(letters);
        java.util.Collections.reverse(received);
        int start = Math.min(cursor(call, "offset"), received.size());
        int end = Math.min(received.size(), start + count(call, 20));
        List<Object> list = new ArrayList<>();
        for (Object o : received.subList(start, end)) {
            Map<?, ?> letter = (Map<?, ?>) o;
            long sender = ((Number) letter.get("uid")).longValue();
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("profile", profile(call.store, sender));
            row.put("title", letter.get("title"));
            row.put("content", letter.get("content"));
            row.put("create_at", letter.get("create_at"));
            row.put("is_agree", ContactEndpoints.areFriends(call.store, uid, sender));
            list.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        data.put("has_more", end < received.size());
        data.put("offset", end);
        return data;
    }
}
