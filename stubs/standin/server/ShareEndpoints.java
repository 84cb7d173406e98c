// Stand-in for the app's server: not served by any registry; only the members the app calls, written from its callers.
package standin.server;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * STAND-IN for the app server's sharing of a voice room (part of {@link AppServer}). Rooms are
 * {@link VoiceEndpoints}' table "voice_rooms", friends {@link ContactEndpoints}' "contacts".
 *
 * <ul>
 *   <li>SOCIALGAME_OPER_SHARE_LIST_GET (uid, start, count): count of the caller's friends from
 *       start (by uid), each with nick, portrait, gender and whether they are online (online_state
 *       1 with a session, else 0, and its state_text).</li>
 *   <li>SOCIALGAME_OPER_SHARE_SEND (target_id, target_type, room_id, create_uid): shares the room
 *       to a friend (target_type 1; another kind of target is refused); a room that does not exist
 *       ({@link AppServer#ERR_NOT_FOUND}) or a user who is no friend ({@link #ERR_NOT_FRIEND}) is
 *       refused. The room stands in the friend's private chat as a message of content type 101 (a
 *       line naming the room, a button whose scheme "/wolf/game?type=2&amp;g_type=2001..." enters it).</li>
 *   <li>SOCIALGAME_OPER_SHARE_INFO_GET (target, share_type, m_roomId, ...): the card a share out of
 *       the app shows for the room: its title, a line, and a link to this server's page of it.</li>
 * </ul>
 */
final class ShareEndpoints {

    static final int ERR_NOT_FRIEND = 3101;

    private ShareEndpoints() {
    }

    static void register(AppServer server) {
        server.register("SOCIALGAME_OPER_SHARE_LIST_GET", ShareEndpoints::list)
                .register("SOCIALGAME_OPER_SHARE_SEND", ShareEndpoints::send)
                .register("SOCIALGAME_OPER_SHARE_INFO_GET", ShareEndpoints::info);
    }

    private static Object list(AppServer.Call call) throws AppServer.ApiError {
        long uid = call.caller();
        int start = call.param("start") == null ? 0 : Integer.parseInt(call.param("start"));
        int count = Integer.parseInt(call.required("count"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("friends", GameInviteEndpoints.friendPage(call.store, uid, start, count));
        return out;
    }

    private static Object send(AppServer.Call call) throws AppServer.ApiError {
        long uid = call.caller();
        long target = call.requiredId("target_id");
        String roomId = call.required("room_id");
        if (!"1".equals(call.param("target_type"))) {
            throw new AppServer.ApiError(AppServer.ERR_PARAM, "参数错误 target_type=" + call.param("target_type"));
        }
        Map<String, Object> room = VoiceEndpoints.room(call.store, roomId);
        if (room == null) {
            throw new AppServer.ApiError(AppServer.ERR_NOT_FOUND, "房间不存在");
        }
        if (!ContactEndpoints.areFriends(call.store, uid, target)) {
            throw new AppServer.ApiError(ERR_NOT_FRIEND, "对方不是你的好友");
        }
        JsonObject btn = new JsonObject();
        btn.addProperty("scheme", "/wolf/game?type=2&g_type=2001&m_roomId=" + roomId + "&create_uid=" + room.get("owner_uid"));
        btn.addProperty("txt", "进入房间");
        JsonObject message = new JsonObject();
        message.addProperty("content", "邀请你来房间「" + room.get("room_title") + "」");
        message.addProperty("thumb", "");
        message.add("btn", btn);
        ImEndpoints.post(call.store, uid, ImEndpoints.PRIVATE, target, 101, message,
                GiftEndpoints.person(call.store, uid), GiftEndpoints.person(call.store, target), 0L);
        return new LinkedHashMap<String, Object>();
    }

    private static Object info(AppServer.Call call) throws AppServer.ApiError {
        String roomId = call.required("m_roomId");
        Map<String, Object> room = VoiceEndpoints.room(call.store, roomId);
        if (room == null) {
            throw new AppServer.ApiError(AppServer.ERR_NOT_FOUND, "房间不存在");
        }
        String host = call.headers.containsKey("Host") ? call.headers.get("Host").get(0) : "127.0.0.1";
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("title", String.valueOf(room.get("room_title")));
        out.put("desc", "快来房间和我一起聊天");
        out.put("url", "http://" + host + "/share/room?m_roomId=" + roomId);
        out.put("image", "");
        out.put("thumbnail", "");
        out.put("share_type", Integer.parseInt(call.required("share_type")));
        out.put("open_id", "");
        return out;
    }
}
