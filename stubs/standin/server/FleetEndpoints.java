// Stand-in for the app's server: not served by any registry; only the members the app calls, written from its callers.
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * STAND-IN for the app server's game fleets of a voice room (part of {@link AppServer}): the
 * teams a game room's members make up for a game. Fleets are the store's table "fleets"
 * (fleet id -> {@link Fleet}); a fleet's game is read from the table "room_games" (see
 * {@link VoiceEndpoints}). Every answer's fleet is as the app reads it: game_team_id, create_uid,
 * game_status (1: its game started), total_location, location_list [{location, user_info {uid,
 * nick, portrait}}], game_info {game_type, game_icon, game_name, game_mode, game_mode_text},
 * bg_img, is_join (1: the caller is a member).
 *
 * <ul>
 *   <li>SG_LIVE_GAME_TEAM_LIST (room_id, live_id): the room's fleets, as team_list.</li>
 *   <li>SG_LIVE_CREATE_GAME_TEAM (room_id, live_id, game_type, game_mode): a fleet of the caller
 *       for that game, the caller on its seat 1; refused while the caller is in a fleet.</li>
 *   <li>SG_LIVE_GAME_TEAM_JOIN (room_id, live_id, game_team_id, create_uid, location): the caller
 *       takes that seat (0: the first free one); refused for a full or started fleet, a taken seat,
 *       or a caller already in a fleet.</li>
 *   <li>SG_LIVE_GAME_TEAM_OUT (room_id, live_id, game_team_id, create_uid): the caller leaves the
 *       fleet (its creator closes it instead).</li>
 *   <li>SG_LIVE_GAME_TEAM_CLOSE (room_id, live_id, game_team_id, create_uid): the fleet's creator or
 *       the room's owner closes it.</li>
 *   <li>SG_LIVE_GAME_TEAM_START_GAME (room_id, live_id, game_team_id, create_uid): the fleet's
 *       creator starts its game (game_status 1); the answer's game_schema is the app's link that
 *       joins the game's room (the fleet's id), which each other member is told as
 *       "sg.live.game_team.start_game" (game_schema). Refused for anyone else and for a started fleet.</li>
 * </ul>
 * The fleet as it is after the change answers each of JOIN, OUT and CREATE, as team_info. Each
 * change is pushed to the room as "sg.live.game_team_event" (type: create, join, out, close, start
 * or end); a closed fleet also as "sg.live.game_team_close_event" (content: what the room is told).
 * The game itself is the game's server's, which is not rebuilt: {@link #gameOver}, which only a
 * test calls, is its report that a fleet's game ended.
 */
public final class FleetEndpoints {

    /** Seats of a fleet. */
    static final int SEATS = 4;

    /** A fleet: its room, creator, game and members by seat. */
    static final class Fleet {
        final String id;
        final String roomId;
        final long creator;
        final int gameType;
        final int gameMode;
        final TreeMap<Integer, Long> members = new TreeMap<>();
        int status;

        Fleet(String id, String roomId, long creator, int gameType, int gameMode) {
            this.id = id;
            this.roomId = roomId;
            this.creator = creator;
            this.gameType = gameType;
            this.gameMode = gameMode;
        }
    }

    private FleetEndpoints() {
    }

    static void register(AppServer server) {
        server.register("SG_LIVE_GAME_TEAM_LIST", FleetEndpoints::list)
                .register("SG_LIVE_CREATE_GAME_TEAM", FleetEndpoints::create)
                .register("SG_LIVE_GAME_TEAM_JOIN", FleetEndpoints::join)
                .register("SG_LIVE_GAME_TEAM_OUT", FleetEndpoints::quit)
                .register("SG_LIVE_GAME_TEAM_CLOSE", FleetEndpoints::close)
                .register("SG_LIVE_GAME_TEAM_START_GAME", FleetEndpoints::start);
    }

    private static Object list(AppServer.Call call) throws AppServer.ApiError {
        String roomId = call.required("room_id");
        long caller = call.caller();
        List<Object> fleets = new ArrayList<>();
        synchronized (call.store) {
            for (Object value : new TreeMap<>(call.store.table("fleets")).values()) {
                Fleet fleet = (Fleet) value;
                if (fleet.roomId.equals(roomId)) {
                    fleets.add(answer(call.store, fleet, caller));
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("team_list", fleets);
        return data;
    }

    private static Object create(AppServer.Call call) throws AppServer.ApiError {
        String roomId = call.required("room_id");
        int gameType = Integer.parseInt(call.required("game_type"));
        int gameMode = Integer.parseInt(call.required("game_mode"));
        long caller = call.caller();
        synchronized (call.store) {
            if (fleetOf(call.store, roomId, caller) != null) {
                throw new AppServer.ApiError(AppServer.ERR_PARAM, "你已在车队中");
            }
            int n = call.store.table("fleets").size() + 1;
            while (call.store.table("fleets").containsKey("t" + n)) {
                n++;
            }
            Fleet fleet = new Fleet("t" + n, roomId, caller, gameType, gameMode);
            fleet.members.put(1, caller);
            call.store.table("fleets").put(fleet.id, fleet);
            changed(call.store, roomId, "create");
            return teamInfo(call.store, fleet, caller);
        }
    }

    private static Object join(AppServer.Call call) throws AppServer.ApiError {
        long caller = call.caller();
        String location = call.param("location");
        int seat = location == null || location.isEmpty() ? 0 : Integer.parseInt(location);
        synchronized (call.store) {
            Fleet fleet = fleet(call);
            if (fleetOf(call.store, fleet.roomId, caller) != null) {
                throw new AppServer.ApiError(AppServer.ERR_PARAM, "你已在车队中");
            }
            if (fleet.status == 1) {
                throw new AppServer.ApiError(AppServer.ERR_PARAM, "游戏已开始");
            }
            if (seat == 0) {
                for (int i = 1; i <= SEATS && seat == 0; i++) {
                    if (!fleet.members.containsKey(i)) {
                        seat = i;
                    }
                }
            }
            if (seat < 1 || seat > SEATS || fleet.members.containsKey(seat)) {
                throw new AppServer.ApiError(AppServer.ERR_PARAM, "车队已满");
            }
            fleet.members.put(seat, caller);
            changed(call.store, fleet.roomId, "join");
            return teamInfo(call.store, fleet, caller);
        }
    }

    private static Object quit(AppServer.Call call) throws AppServer.ApiError {
        long caller = call.caller();
        synchronized (call.store) {
            Fleet fleet = fleet(call);
            if (fleet.creator == caller) {
                throw new AppServer.ApiError(AppServer.ERR_PARAM, "队长请解散车队");
            }
            fleet.members.values().remove(caller);
            changed(call.store, fleet.roomId, "out");
            return teamInfo(call.store, fleet, caller);
        }
    }

    private static Object close(AppServer.Call call) throws AppServer.ApiError {
        long caller = call.caller();
        synchronized (call.store) {
            Fleet fleet = fleet(call);
            Map<String, Object> room = VoiceEndpoints.room(call.store, fleet.roomId);
            boolean owner = room != null && String.valueOf(caller).equals(String.valueOf(room.get("owner_uid")));
            if (fleet.creator != caller && !owner) {
                throw new AppServer.ApiError(AppServer.ERR_PARAM, "没有权限");
            }
            call.store.table("fleets").remove(fleet.id);
            changed(call.store, fleet.roomId, "close");
            com.google.gson.JsonObject closed = new com.google.gson.JsonObject();
            closed.addProperty("content", "车队已解散");
            LongLinkEndpoints.pushToRoom(call.store, fleet.roomId, "sg.live.game_team_close_event", closed);
            return new LinkedHashMap<String, Object>();
        }
    }

    private static Object start(AppServer.Call call) throws AppServer.ApiError {
        long caller = call.caller();
        synchronized (call.store) {
            Fleet fleet = fleet(call);
            if (fleet.creator != caller) {
                throw new AppServer.ApiError(AppServer.ERR_PARAM, "只有队长可以开始游戏");
            }
            if (fleet.status == 1) {
                throw new AppServer.ApiError(AppServer.ERR_PARAM, "游戏已开始");
            }
            fleet.status = 1;
            changed(call.store, fleet.roomId, "start");
            String schema = "/wolf/game?type=2&g_type=" + fleet.gameType + "&m_roomType=" + fleet.gameMode + "&m_roomId=" + fleet.id;
            com.google.gson.JsonObject started = new com.google.gson.JsonObject();
            started.addProperty("game_schema", schema);
            for (long member : fleet.members.values()) {
                if (member != caller) {
                    LongLinkEndpoints.pushToUser(call.store, member, "sg.live.game_team.start_game", started);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("game_schema", schema);
            return data;
        }
    }

    /**
     * The game's server tells that the game of fleet [fleetId] ended, [winners] having won and
     * [leavers] having left it: the fleet can start again, and its room is told the record as
     * "sg.live.game_team.game_event": greet_info (the room owner's owner_profile {uid, nick,
     * portrait}) and game_record (game_info; user_list [{location, user_info {uid, nick, portrait,
     * portrait_frame}, game_record {win, is_leave}, is_friend: a friend of the room's owner}]).
     */
    @SuppressWarnings("unchecked")
    public static void gameOver(Store store, String fleetId, java.util.Collection<Long> winners, java.util.Collection<Long> leavers) {
        synchronized (store) {
            Fleet fleet = (Fleet) store.table("fleets").get(fleetId);
            fleet.status = 0;
            Map<String, Object> room = VoiceEndpoints.room(store, fleet.roomId);
            long owner = room == null ? 0L : Long.parseLong(String.valueOf(room.get("owner_uid")));
            Map<String, Object> team = answer(store, fleet, owner);
            List<Object> users = new ArrayList<>();
            for (Object value : (List<Object>) team.get("location_list")) {
                Map<String, Object> member = new LinkedHashMap<>((Map<String, Object>) value);
                long uid = (Long) ((Map<String, Object>) member.get("user_info")).get("uid");
                ((Map<String, Object>) member.get("user_info")).put("portrait_frame", "");
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("win", winners.contains(uid));
                result.put("is_leave", leavers.contains(uid));
                member.put("game_record", result);
                member.put("is_friend", ContactEndpoints.areFriends(store, owner, uid));
                users.add(member);
            }
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("game_info", team.get("game_info"));
            record.put("user_list", users);
            Map<String, Object> profile = new LinkedHashMap<>();
            Map<String, Object> user = store.users.get(owner);
            profile.put("uid", owner);
            profile.put("nick", user == null ? "" : user.getOrDefault("nick", ""));
            profile.put("portrait", user == null ? "" : user.getOrDefault("portrait", ""));
            Map<String, Object> greet = new LinkedHashMap<>();
            greet.put("owner_profile", profile);
            Map<String, Object> event = new LinkedHashMap<>();
            event.put("greet_info", greet);
            event.put("game_record", record);
            LongLinkEndpoints.pushToRoom(store, fleet.roomId, "sg.live.game_team.game_event",
                    new com.google.gson.Gson().toJsonTree(event).getAsJsonObject());
            changed(store, fleet.roomId, "end");
        }
    }

    private static void changed(Store store, String roomId, String type) {
        com.google.gson.JsonObject event = new com.google.gson.JsonObject();
        event.addProperty("type", type);
        LongLinkEndpoints.pushToRoom(store, roomId, "sg.live.game_team_event", event);
    }

    private static Fleet fleet(AppServer.Call call) throws AppServer.ApiError {
        Fleet fleet = (Fleet) call.store.table("fleets").get(call.required("game_team_id"));
        if (fleet == null) {
            throw new AppServer.ApiError(AppServer.ERR_NOT_FOUND, "车队已解散");
        }
        return fleet;
    }

    private static Fleet fleetOf(Store store, String roomId, long uid) {
        for (Object value : store.table("fleets").values()) {
            Fleet fleet = (Fleet) value;
            if (fleet.roomId.equals(roomId) && fleet.members.containsValue(uid)) {
                return fleet;
            }
        }
        return null;
    }

    private static Map<String, Object> teamInfo(Store store, Fleet fleet, long caller) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("team_info", answer(store, fleet, caller));
        return data;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> answer(Store store, Fleet fleet, long caller) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("game_team_id", fleet.id);
        out.put("create_uid", fleet.creator);
        out.put("game_status", fleet.status);
        out.put("total_location", SEATS);
        List<Object> members = new ArrayList<>();
        for (Map.Entry<Integer, Long> e : fleet.members.entrySet()) {
            Map<String, Object> user = store.users.get(e.getValue());
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("uid", e.getValue());
            info.put("nick", user == null ? "" : user.getOrDefault("nick", ""));
            info.put("portrait", user == null ? "" : user.getOrDefault("portrait", ""));
            Map<String, Object> member = new LinkedHashMap<>();
            member.put("location", e.getKey());
            member.put("user_info", info);
            members.add(member);
        }
        out.put("location_list", members);
        Map<String, Object> game = (Map<String, Object>) store.table("room_games").get(String.valueOf(fleet.gameType));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("game_type", fleet.gameType);
        info.put("game_icon", game == null ? "" : game.getOrDefault("game_icon", ""));
        info.put("game_name", game == null ? "" : game.getOrDefault("game_name", ""));
        info.put("game_mode", fleet.gameMode);
        String modeText = "";
        if (game != null && game.get("game_mode") instanceof List) {
            for (Object mode : (List<Object>) game.get("game_mode")) {
                Map<String, Object> m = (Map<String, Object>) mode;
                if (String.valueOf(fleet.gameMode).equals(String.valueOf(m.get("game_mode")))) {
                    modeText = String.valueOf(m.getOrDefault("game_mode_text", ""));
                }
            }
        }
        info.put("game_mode_text", modeText);
        out.put("game_info", info);
        out.put("bg_img", "");
        out.put("is_join", fleet.members.containsValue(caller) ? 1 : 0);
        return out;
    }
}
