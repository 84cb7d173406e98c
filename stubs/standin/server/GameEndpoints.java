// Stand-in for the app's server: not served by any registry; only the members the app calls, written from its callers.
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * STAND-IN for the app server's game hall endpoints (part of {@link AppServer}). Tables of the
 * store: "game_rooms" (room id -> room), "quests" (activity id -> {activity_name, quest_groups:
 * [{group_id, name, desc, skip, target, rewards: [{num, icon, name, num_text}]}]}), "quest_progress"
 * (uid:group -> done count), "quest_claims" (uid:group -> true), "game_records" (uid:game type ->
 * {win_num, total_num}), "game_modes" (game type -> mode_infos), "hall_enters" (order -> {game_id, name, icon,
 * schema, status}: the games' entries of the hall), "hall_banners" (order -> {image, link}), "hall_shortcuts"
 * (order -> {title, icon, link}) and the mall's "coins" (uid -> coins).
 *
 * <ul>
 *   <li>SG_HALL_RECOMMEND_V2 (start, count): a page of the other users, by uid; each user's schema is the
 *       link that joins their room (as SG_HALL_SG_ROOM_SEARCH's), with game_status_desc 游戏中, or else
 *       their home page's link.</li>
 *   <li>SG_HALL_AGGREGATION: the caller's coins, that the account may play, whether the 9 and 12 seat werewolf rooms are open to it (5 and 50 werewolf games in "game_records"), the games' entries, the banner's pictures and the shortcuts.</li>
 *   <li>SG_HALL_GAME_PAGE (game_type): the caller's record of that game and its modes.</li>
 *   <li>SG_ROOM_CREATE (room_name, game_type, game_mode, switch): a new room of the caller.</li>
 *   <li>SG_HALL_SG_ROOM_SEARCH (room_id): the room and the link that joins its game, or exist false.</li>
 *   <li>SG_USER_GAME_STATUS: the caller's room; game_status 1 once it is started.</li>
 *   <li>SOCIALGAME_QUEST_INFO_GET (activity_id): the activity's task groups with the caller's
 *       state (0 to do, 1 done, 2 claimed).</li>
 *   <li>SOCIALGAME_QUEST_REWARD_GAIN_V2 (activity_id, group_id): claims a done group's rewards
 *       (coins go to the caller's coins); a group not done or claimed already is refused.</li>
 * </ul>
 */
final class GameEndpoints {

    static final int ERR_NOT_DONE = 2001;

    private GameEndpoints() {
    }

    static void register(AppServer server) {
        server.register("SG_HALL_RECOMMEND_V2", GameEndpoints::feed)
                .register("SG_HALL_AGGREGATION", GameEndpoints::aggregation)
                .register("SG_HALL_GAME_PAGE", GameEndpoints::gamePage)
                .register("SG_ROOM_CREATE", GameEndpoints::createRoom)
                .register("SG_HALL_SG_ROOM_SEARCH", GameEndpoints::searchRoom)
                .register("SG_USER_GAME_STATUS", GameEndpoints::gameStatus)
                .register("SOCIALGAME_QUEST_INFO_GET", GameEndpoints::quests)
                .register("SOCIALGAME_QUEST_REWARD_GAIN_V2", GameEndpoints::claim);
    }

    private static int intParam(AppServer.Call call, String name, int fallback) throws AppServer.ApiError {
        String v = call.param(name);
        if (v == null || v.isEmpty()) {
            return fallback;
        }
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new AppServer.ApiError(AppServer.ERR_PARAM, "参数错误 " + name + "=" + v);
        }
    }

    /** The caller's feed: the other users. */
    private static Object feed(AppServer.Call call) throws AppServer.ApiError {
        int start = intParam(call, "start", 0);
        int count = intParam(call, "count", 20);
        Long me = call.caller();
        List<Map<String, Object>> others = new ArrayList<>();
        for (Map<String, Object> user : new TreeMap<>(call.store.users).values()) {
            if (!user.get("uid").equals(me)) {
                others.add(user);
            }
        }
        List<Object> users = new ArrayList<>();
        for (int i = start; i < Math.min(others.size(), start + count); i++) {
            Map<String, Object> u = others.get(i);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("uid", u.get("uid"));
            item.put("portrait", u.get("portrait"));
            item.put("nick", u.get("nick"));
            item.put("sign", u.get("sign"));
            item.put("gender", u.get("gender"));
            item.put("tab", "");
            item.put("dis", u.get("location"));
            Map<String, Object> room = roomOf(call.store, ((Number) u.get("uid")).longValue());
            item.put("schema", room == null ? "/user/homepage?user_id=" + u.get("uid") : joinLink(room.get("room_id"), room));
            if (room != null) {
                item.put("game_status_desc", "游戏中");
            }
            users.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("users", users);
        data.put("has_more", start + count < others.size());
        return data;
    }

    private static Map<String, Object> roomOf(Store store, long uid) {
        Map<String, Object> found = null;
        for (Object room : new TreeMap<>(store.table("game_rooms")).values()) {
            @SuppressWarnings("unchecked")
            Map<String, Object> r = (Map<String, Object>) room;
            if (((Number) r.get("uid")).longValue() == uid) {
                found = r;
            }
        }
        return found;
    }

    /** The room {@code uid} is in, as a user's page shows it (always "playing": 1), or null. */
    static Map<String, Object> gameOf(Store store, long uid) {
        Map<String, Object> room = roomOf(store, uid);
        if (room == null) {
            return null;
        }
        Map<String, Object> game = new LinkedHashMap<>();
        game.put("room_id", room.get("room_id"));
        game.put("game_url", "");
        game.put("game_status_type", 1);
        game.put("game_status", ((Number) room.get("started")).intValue() == 1 ? "游戏中" : "等待开局");
        game.put("schema", "");
        return game;
    }

    private static Object aggregation(AppServer.Call call) throws AppServer.ApiError {
        long uid = call.caller();
        Object coins = call.store.table("coins").get(String.valueOf(uid));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("balance", coins == null ? 0 : ((Number) coins).floatValue());
        // the account may play (no one is banned here: the game page's ban_status is 0); the 9 and 12
        // seat werewolf (game type 1) rooms open after 5 and 50 werewolf games, as the create screen tells
        Object rec = call.store.table("game_records").get(uid + ":1");
        long played = rec == null ? 0 : ((Number) ((Map<?, ?>) rec).get("total_num")).longValue();
        data.put("user_state", 1);
        data.put("game_type_1_9", played >= 5 ? 1 : 0);
        data.put("game_type_1_12", played >= 50 ? 1 : 0);
        data.put("shop_switch", 1);
        List<Object> enters = new ArrayList<>();
        for (Object enter : new TreeMap<>(call.store.table("hall_enters")).values()) {
            enters.add(enter);
        }
        data.put("enter_list", enters);
        data.put("banners", new ArrayList<>(new TreeMap<>(call.store.table("hall_banners")).values()));
        data.put("king_kongs", new ArrayList<>(new TreeMap<>(call.store.table("hall_shortcuts")).values()));
        return data;
    }

    @SuppressWarnings("unchecked")
    private static Object gamePage(AppServer.Call call) throws AppServer.ApiError {
        long uid = call.caller();
        int gameType = intParam(call, "game_type", 0);
        Map<String, Object> rec = (Map<String, Object>) call.store.table("game_records").get(uid + ":" + gameType);
        long win = rec == null ? 0 : ((Number) rec.get("win_num")).longValue();
        long total = rec == null ? 0 : ((Number) rec.get("total_num")).longValue();
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("win_num", win);
        record.put("total_num", total);
        record.put("win_percent_text", total == 0 ? "0%" : (win * 100 / total) + "%");
        record.put("visibility", 1);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("game_record", record);
        data.put("mode_infos", call.store.table("game_modes").get(String.valueOf(gameType)));
        data.put("ban_status", 0);
        data.put("shop_schema", "");
        return data;
    }

    private static Object createRoom(AppServer.Call call) throws AppServer.ApiError {
        long uid = call.caller();
        Map<String, Object> rooms = call.store.table("game_rooms");
        Map<String, Object> room = new LinkedHashMap<>();
        synchronized (rooms) {
            String roomId = String.valueOf(100000 + rooms.size() + 1);
            room.put("room_id", roomId);
            room.put("uid", uid);
            room.put("sid", call.session());
            room.put("room_name", call.param("room_name") == null ? "" : call.param("room_name"));
            room.put("game_type", intParam(call, "game_type", 0));
            room.put("game_mode", intParam(call, "game_mode", 0));
            room.put("switch", intParam(call, "switch", 0));
            room.put("started", 0);
            rooms.put(roomId, room);
        }
        return room;
    }

    @SuppressWarnings("unchecked")
    private static Object searchRoom(AppServer.Call call) throws AppServer.ApiError {
        String roomId = call.required("room_id");
        Map<String, Object> room = (Map<String, Object>) call.store.table("game_rooms").get(roomId);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("exist", room != null);
        data.put("room_id", roomId);
        data.put("game_type", room == null ? 0 : room.get("game_type"));
        data.put("game_mode", room == null ? 0 : room.get("game_mode"));
        data.put("create_uid", room == null ? 0 : room.get("uid"));
        data.put("room_pattern", 0);
        data.put("tip", room == null ? "房间不存在" : "");
        data.put("schema", room == null ? "" : joinLink(roomId, room));
        return data;
    }

    /** The app's link that joins the room's game. */
    private static String joinLink(Object roomId, Map<String, Object> room) {
        return "/wolf/game?type=2&g_type=" + room.get("game_type") + "&m_roomId=" + roomId + "&m_roomType=" + room.get("game_mode");
    }

    private static Object gameStatus(AppServer.Call call) throws AppServer.ApiError {
        Map<String, Object> room = roomOf(call.store, call.caller());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("room_id", room == null ? "" : room.get("room_id"));
        data.put("schema", "");
        data.put("game_status", room == null ? 0 : room.get("started"));
        data.put("game_mode", room == null ? 0 : room.get("game_mode"));
        data.put("game_type", room == null ? 0 : room.get("game_type"));
        return data;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> activity(AppServer.Call call) throws AppServer.ApiError {
        String id = call.required("activity_id");
        Map<String, Object> activity = (Map<String, Object>) call.store.table("quests").get(id);
        if (activity == null) {
            throw new AppServer.ApiError(AppServer.ERR_NOT_FOUND, "活动不存在");
        }
        return activity;
    }

    /** 0 to do, 1 done (target reached), 2 claimed. */
    private static int state(Store store, long uid, Map<String, Object> group) {
        String key = uid + ":" + ((Number) group.get("group_id")).longValue();
        if (store.table("quest_claims").containsKey(key)) {
            return 2;
        }
        Object done = store.table("quest_progress").get(key);
        int target = group.get("target") == null ? 1 : ((Number) group.get("target")).intValue();
        return done != null && ((Number) done).intValue() >= target ? 1 : 0;
    }

    @SuppressWarnings("unchecked")
    private static Object quests(AppServer.Call call) throws AppServer.ApiError {
        long uid = call.caller();
        Map<String, Object> activity = activity(call);
        List<Object> groups = new ArrayList<>();
        for (Object g : (List<Object>) activity.get("quest_groups")) {
            Map<String, Object> group = new LinkedHashMap<>((Map<String, Object>) g);
            group.put("status", state(call.store, uid, group));
            groups.add(group);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("activity_name", activity.get("activity_name"));
        data.put("quest_groups", groups);
        return data;
    }

    @SuppressWarnings("unchecked")
    private static Object claim(AppServer.Call call) throws AppServer.ApiError {
        long uid = call.caller();
        long groupId = call.requiredId("group_id");
        Map<String, Object> group = null;
        for (Object g : (List<Object>) activity(call).get("quest_groups")) {
            if (((Number) ((Map<String, Object>) g).get("group_id")).longValue() == groupId) {
                group = (Map<String, Object>) g;
            }
        }
        if (group == null) {
            throw new AppServer.ApiError(AppServer.ERR_NOT_FOUND, "任务不存在");
        }
        Map<String, Object> coins = call.store.table("coins");
        synchronized (coins) {
            if (state(call.store, uid, group) != 1) {
                throw new AppServer.ApiError(ERR_NOT_DONE, "任务未完成或奖励已领取");
            }
            call.store.table("quest_claims").put(uid + ":" + groupId, true);
            long gained = 0;
            for (Object r : (List<Object>) group.get("rewards")) {
                gained += ((Number) ((Map<String, Object>) r).get("num")).longValue();
            }
            Object had = coins.get(String.valueOf(uid));
            coins.put(String.valueOf(uid), (had == null ? 0 : ((Number) had).floatValue()) + gained);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("rewards", group.get("rewards"));
        return data;
    }
}
