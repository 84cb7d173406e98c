// Stand-in for the app's server: not served by any registry; only the members the app calls, written from its callers.
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * STAND-IN for the app server's voice room endpoints (part of {@link AppServer}). Rooms are the
 * store's table "voice_rooms" (room id -> the room's fields as the voice tab reads them:
 * room_id, room_title, room_cover, user_count, user_img_list, bg_color, owner_uid, room_pattern,
 * schema, and is_private); the tab's banners are the table "voice_banners" (id -> img, schema);
 * the users who may open game fleet rooms are the table "fleet_white_list" (uid -> official).
 *
 * <ul>
 *   <li>SG_LIVE_GET_ROOM_LIST_V2 (page_token): the public rooms by room id, {@link #PAGE_SIZE} a
 *       page, starting after the room the token names (blank: the first page, which also carries
 *       the banners); page_token of the answer is the page's last room.</li>
 *   <li>SG_GAME_LIST (source): the games a fleet can be made for in that kind of room: the table
 *       "room_games" (game type -> game_type, game_name, game_icon, game_mode [{game_mode,
 *       game_mode_text}], sources [the room kinds that offer it]), by game type.</li>
 *   <li>SG_LIVE_GET_ROOM_INFO (room_id): one room as the voice room shows it: room_id, live_id (the
 *       room's live has the room's id), room_title, room_number, announcement, status (2: closed,
 *       field "status" of the room; else 1), the owner (uid, nick, portrait, portrait_frame from
 *       the users) and the seats (slot_id, uid, nick, portrait, portrait_frame, mute 1 while the seat's mic is off): those of
 *       the room's live (table "lives") when it is on air, else the owner on seat 0.</li>
 *   <li>SG_LIVE_ROOM_USER_LIST (room_id, page_num from 1, page_size): the users in the room (those
 *       the long link let in, in the order they entered), a page of them, and their count.</li>
 *   <li>SG_GAME_TEAM_WHITE_INFO: whether the caller ("sid", else "uid") is on the white list
 *       (on_off 1) or not (0).</li>
 *   <li>SG_LIVE_VOICE_SET_ROOM_TITLE (room_id, title) and SG_LIVE_VOICE_SET_ROOM_ANNOUNCEMENT
 *       (room_id, announcement): the room's owner renames the room or sets its notice; the new
 *       name passes review at once and the room hears it as "sg.live.room_rename" (data: title).</li>
 *   <li>SG_HALL_lRS_ROOM_SEARCH (room_id): the voice room of that number: exist, room_id,
 *       create_uid (its owner), room_pattern; tip "房间不存在" when there is none, or it is closed.</li>
 *   <li>SG_LIVE_VOICE_USERINFO (id, room_id, live_id): the user card (uid, nick, portrait,
 *       portrait_frame, gender, sign, is_follow: a friend of the caller; on_slot, mute, forbidden
 *       on the room's live).</li>
 *   <li>SG_LIVE_VOICE_PROP_LIST: the props a user on a seat can play (prop_list [{prop_id,
 *       prop_name}]), those {@link #PROPS} holds.</li>
 *   <li>SG_LIVE_VOICE_PROP_PLAY: a prop played on a seat (see {@link #playProp}).</li>
 * </ul>
 */
final class VoiceEndpoints {

    static final int PAGE_SIZE = 10;

    private VoiceEndpoints() {
    }

    static void register(AppServer server) {
        server.register("SG_LIVE_GET_ROOM_LIST_V2", VoiceEndpoints::roomList)
                .register("SG_GAME_TEAM_WHITE_INFO", VoiceEndpoints::fleetWhiteList)
                .register("SG_GAME_LIST", VoiceEndpoints::gameList)
                .register("SG_LIVE_GET_ROOM_INFO", VoiceEndpoints::roomInfo)
                .register("SG_LIVE_ROOM_USER_LIST", VoiceEndpoints::roomUsers)
                .register("SG_LIVE_VOICE_USERINFO", VoiceEndpoints::userCard)
                .register("SG_HALL_lRS_ROOM_SEARCH", VoiceEndpoints::search)
                .register("SG_LIVE_VOICE_SET_ROOM_TITLE", VoiceEndpoints::rename)
                .register("SG_LIVE_VOICE_SET_ROOM_ANNOUNCEMENT", call -> edit(call, "announcement", "notice"))
                .register("SG_LIVE_VOICE_PROP_LIST", VoiceEndpoints::propList)
                .register("SG_LIVE_VOICE_PROP_PLAY", VoiceEndpoints::playProp);
    }

    @SuppressWarnings("unchecked")
    private static Object roomList(AppServer.Call call) {
        String token = call.param("page_token");
        boolean first = token == null || token.trim().isEmpty();
        List<Object> rooms = new ArrayList<>();
        boolean more = false;
        for (Map.Entry<String, Object> e : new TreeMap<>(call.store.table("voice_rooms")).entrySet()) {
            Map<String, Object> room = (Map<String, Object>) e.getValue();
            if (Boolean.TRUE.equals(room.get("is_private")) || (!first && e.getKey().compareTo(token.trim()) <= 0)) {
                continue;
            }
            if (rooms.size() == PAGE_SIZE) {
                more = true;
                break;
            }
            Map<String, Object> shown = new LinkedHashMap<>(room);
            shown.remove("is_private");
            shown.put("room_id", e.getKey());
            rooms.add(shown);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("banners", first ? new ArrayList<>(new TreeMap<>(call.store.table("voice_banners")).values())
                : new ArrayList<>());
        data.put("room_list", rooms);
        data.put("has_more", more);
        data.put("page_token", rooms.isEmpty() ? "" : ((Map<String, Object>) rooms.get(rooms.size() - 1)).get("room_id"));
        return data;
    }

    @SuppressWarnings("unchecked")
    private static Object gameList(AppServer.Call call) throws AppServer.ApiError {
        String source = call.required("source");
        List<Object> games = new ArrayList<>();
        for (Object value : new TreeMap<>(call.store.table("room_games")).values()) {
            Map<String, Object> game = new LinkedHashMap<>((Map<String, Object>) value);
            Object sources = game.remove("sources");
            if (sources instanceof List && ((List<Object>) sources).stream().anyMatch(s -> String.valueOf(s).equals(source))) {
                games.add(game);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("game_list", games);
        return data;
    }

    private static Object fleetWhiteList(AppServer.Call call) throws AppServer.ApiError {
        String uid = String.valueOf(call.caller());
        Object official = call.store.table("fleet_white_list").get(uid);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("official", official == null ? "" : official);
        data.put("on_off", official == null ? 0 : 1);
        return data;
    }

    /** Status of a room that its owner closed: entering it is refused. */
    static final int ROOM_CLOSED = 2;
    /** The refusal of entering a closed room. */
    static final int ERR_ROOM_CLOSED = 921;

    /** The room of the table "voice_rooms", or null. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> room(Store store, String roomId) {
        return (Map<String, Object>) store.table("voice_rooms").get(roomId);
    }

    @SuppressWarnings("unchecked")
    private static Object roomInfo(AppServer.Call call) throws AppServer.ApiError {
        String roomId = call.required("room_id");
        Map<String, Object> room = room(call.store, roomId);
        if (room == null) {
            throw new AppServer.ApiError(AppServer.ERR_NOT_FOUND, "房间不存在");
        }
        long owner = ((Number) room.getOrDefault("owner_uid", 0L)).longValue();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("room_id", roomId);
        data.put("live_id", roomId);
        data.put("room_title", room.getOrDefault("room_title", ""));
        data.put("room_number", roomId);
        data.put("announcement", room.getOrDefault("notice", ""));
        data.put("status", room.getOrDefault("status", 1));
        data.put("owner", user(call.store, owner));
        List<Object> seats = new ArrayList<>();
        LiveEndpoints.Live live = (LiveEndpoints.Live) call.store.table("lives").get(roomId);
        Map<Integer, Long> seated = new TreeMap<>();
        Map<Long, Integer> mutes = new java.util.HashMap<>();
        if (live != null && live.status == 1) {
            synchronized (live) {
                seated.putAll(live.seats);
                mutes.putAll(live.mutes);
            }
        } else {
            seated.put(0, owner);
        }
        for (Map.Entry<Integer, Long> s : seated.entrySet()) {
            Map<String, Object> seat = user(call.store, s.getValue());
            seat.put("slot_id", s.getKey());
            seat.put("mute", mutes.getOrDefault(s.getValue(), 0));
            seats.add(seat);
        }
        data.put("seats", seats);
        return data;
    }

    private static Object roomUsers(AppServer.Call call) throws AppServer.ApiError {
        String roomId = call.required("room_id");
        int page = call.param("page_num") == null ? 1 : Math.max(1, Integer.parseInt(call.param("page_num")));
        int size = call.param("page_size") == null ? PAGE_SIZE : Math.max(1, Integer.parseInt(call.param("page_size")));
        List<Long> in;
        java.util.Set<Long> members = LongLinkEndpoints.members(call.store).getOrDefault(roomId, java.util.Collections.emptySet());
        synchronized (members) {
            in = new ArrayList<>(members);
        }
        List<Object> users = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(in.size(), page * size); i++) {
            users.add(user(call.store, in.get(i)));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", in.size());
        data.put("user_list", users);
        return data;
    }

    private static Object edit(AppServer.Call call, String param, String field) throws AppServer.ApiError {
        Map<String, Object> room = room(call.store, call.required("room_id"));
        if (room == null) {
            throw new AppServer.ApiError(AppServer.ERR_NOT_FOUND, "房间不存在");
        }
        if (call.caller() != ((Number) room.getOrDefault("owner_uid", 0L)).longValue()) {
            throw new AppServer.ApiError(LiveEndpoints.ERR_NOT_CREATOR, "不是房主");
        }
        String value = call.param(param);
        room.put(field, value == null ? "" : value);
        return new LinkedHashMap<String, Object>();
    }

    private static Object rename(AppServer.Call call) throws AppServer.ApiError {
        Object answer = edit(call, "title", "room_title");
        com.google.gson.JsonObject push = new com.google.gson.JsonObject();
        push.addProperty("title", String.valueOf(room(call.store, call.required("room_id")).get("room_title")));
        LongLinkEndpoints.pushToRoom(call.store, call.required("room_id"), "sg.live.room_rename", push);
        return answer;
    }

    private static Object search(AppServer.Call call) throws AppServer.ApiError {
        String roomId = call.required("room_id");
        Map<String, Object> room = room(call.store, roomId);
        boolean exist = room != null && !Integer.valueOf(ROOM_CLOSED).equals(room.get("status"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("exist", exist);
        data.put("room_id", roomId);
        data.put("create_uid", exist ? room.getOrDefault("owner_uid", 0L) : 0L);
        data.put("room_pattern", exist ? room.getOrDefault("room_pattern", 0) : 0);
        data.put("tip", exist ? "" : "房间不存在");
        return data;
    }

    /**
     * The card of user id in room room_id (live live_id) as the caller sees it: the user, whether a
     * friend of the caller, and on the room's live whether on a seat, its mic off, barred from the seats.
     */
    private static Object userCard(AppServer.Call call) throws AppServer.ApiError {
        long uid = call.requiredId("id");
        Map<String, Object> user = call.store.users.get(uid);
        if (user == null) {
            throw new AppServer.ApiError(AppServer.ERR_NOT_FOUND, "用户不存在");
        }
        Map<String, Object> data = user(call.store, uid);
        data.put("gender", user.getOrDefault("gender", 0));
        data.put("sign", user.getOrDefault("sign", ""));
        data.put("is_follow", ContactEndpoints.areFriends(call.store, call.caller(), uid) ? 1 : 0);
        LiveEndpoints.Live live = (LiveEndpoints.Live) call.store.table("lives").get(call.param("live_id"));
        boolean onSlot = false;
        boolean muted = false;
        boolean forbidden = false;
        if (live != null) {
            synchronized (live) {
                onSlot = live.seats.containsValue(uid);
                muted = live.mutes.containsKey(uid);
                forbidden = live.forbidden.contains(uid);
            }
        }
        data.put("on_slot", onSlot ? 1 : 0);
        data.put("mute", muted ? 1 : 0);
        data.put("forbidden", forbidden ? 1 : 0);
        return data;
    }

    /** The props (prop id -> its name and how many faces it falls on): the dice and the lottery machine. */
    private static final Map<String, Object[]> PROPS = new LinkedHashMap<>();

    static {
        PROPS.put("1001", new Object[] {"骰子", 6});
        PROPS.put("1002", new Object[] {"抽签", 3});
    }

    private static Object propList(AppServer.Call call) {
        List<Object> props = new ArrayList<>();
        for (Map.Entry<String, Object[]> e : PROPS.entrySet()) {
            Map<String, Object> prop = new LinkedHashMap<>();
            prop.put("prop_id", Integer.parseInt(e.getKey()));
            prop.put("prop_name", e.getValue()[0]);
            props.add(prop);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("prop_list", props);
        return data;
    }

    /** Seconds a played prop stays on its seat. */
    static final int PROP_SECONDS = 3;

    /**
     * SG_LIVE_VOICE_PROP_PLAY (room_id, live_id, prop_id, slot_id): the caller on that seat of the
     * room's live plays the prop; it falls on a face (num, from 1), which the answer carries and the
     * room hears as "socialgame.live.props_to_interact" (data: code, num, pic, slot_id, interval;
     * from: the player).
     */
    private static Object playProp(AppServer.Call call) throws AppServer.ApiError {
        long caller = call.caller();
        String propId = call.required("prop_id");
        int slot = Integer.parseInt(call.required("slot_id"));
        LiveEndpoints.Live live = (LiveEndpoints.Live) call.store.table("lives").get(call.required("live_id"));
        Object[] prop = PROPS.get(propId);
        if (prop == null) {
            throw new AppServer.ApiError(AppServer.ERR_NOT_FOUND, "道具不存在");
        }
        int faces = (Integer) prop[1];
        if (live == null || !Long.valueOf(caller).equals(live.seats.get(slot))) {
            throw new AppServer.ApiError(AppServer.ERR_PARAM, "需要上麦才能使用哦~");
        }
        int num = 1 + java.util.concurrent.ThreadLocalRandom.current().nextInt(faces);
        com.google.gson.JsonObject data = new com.google.gson.JsonObject();
        data.addProperty("code", propId);
        data.addProperty("num", num);
        data.addProperty("pic", "");
        data.addProperty("slot_id", slot);
        data.addProperty("interval", PROP_SECONDS);
        Map<String, Object> player = user(call.store, caller);
        com.google.gson.JsonObject from = new com.google.gson.JsonObject();
        from.addProperty("uid", caller);
        from.addProperty("nick", String.valueOf(player.get("nick")));
        from.addProperty("portrait", String.valueOf(player.get("portrait")));
        com.google.gson.JsonObject push = new com.google.gson.JsonObject();
        push.add("data", data);
        push.add("from", from);
        LongLinkEndpoints.pushToRoom(call.store, call.required("room_id"), "socialgame.live.props_to_interact", push);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("num", num);
        answer.put("pic", "");
        return answer;
    }

    private static Map<String, Object> user(Store store, long uid) {
        Map<String, Object> user = store.users.get(uid);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("uid", uid);
        out.put("nick", user == null ? "" : user.getOrDefault("nick", ""));
        out.put("portrait", user == null ? "" : user.getOrDefault("portrait", ""));
        out.put("portrait_frame", user == null ? "" : user.getOrDefault("portrait_frame", ""));
        return out;
    }
}
