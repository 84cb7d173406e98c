// Stand-in for the app's server: not served by any registry; only the members the app calls, written from its callers.
package standin.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * STAND-IN for the app server's game invitations (part of {@link AppServer}). Tables of the
 * store: "contacts" (the friends, see {@link ContactEndpoints}), "game_invites" (from:to -> the
 * room invited to), "game_invitations" (from:to -> the invitation's schema and end), "game_convenes" (room id -> caller) and the mall's "coins" (uid -> coins).
 *
 * <ul>
 *   <li>SG_GAME_CONVENE_FRIENDS_LIST (page_token, source, game_type, game_mode): a page of the
 *       caller's friends (by uid, {@link #PAGE} a page; the token is where the next page starts),
 *       each online (1, with a session) or not (0), and invitable unless the caller has invited them
 *       already; sharing and the call-up ({@link #CONVENE_PRICE} coins) are offered.</li>
 *   <li>SG_GAME_INVITATION_USER (target_id, source, game_type, game_mode, room_id): invites a friend;
 *       a user who is no friend ({@link #ERR_NOT_FRIEND}) or was invited already
 *       ({@link #ERR_INVITED}) is refused. The friend gets the push "sg.game.invitation.user" (the inviter, a line, 60 s to answer) on the topic "u.&lt;uid&gt;",
 *       and the invitation stands in their private chat as a message of content type 101 (a line,
 *       a button whose scheme "/wolf/game?type=2..." joins the room).</li>
 *   <li>SG_GAME_INVITATION_ACCEPT, SG_GAME_INVITATION_REFUSED (the invited friend) and
 *       SG_GAME_INVITATION_CANCEL (the inviter), with invitation_id: answer the invitation once; accepting
 *       hands back its schema (the chat button's). An unknown, answered or expired invitation, or another
 *       caller's, is refused ({@link #ERR_NO_INVITATION}).</li>
 *   <li>SG_GAME_USER_CONVENE (game_type, game_mode, room_id): calls up players for the room, paid
 *       with {@link #CONVENE_PRICE} of the caller's coins (too few: {@link #ERR_NO_COINS}).</li>
 * </ul>
 */
final class GameInviteEndpoints {

    static final int PAGE = 20;
    static final int CONVENE_PRICE = 10;
    static final int ERR_NOT_FRIEND = 3001;
    static final int ERR_INVITED = 3002;
    static final int ERR_NO_COINS = 3003;
    static final int ERR_NO_INVITATION = 3004;
    static final long INVITATION_SECONDS = 60;

    private GameInviteEndpoints() {
    }

    static void register(AppServer server) {
        server.register("SG_GAME_CONVENE_FRIENDS_LIST", GameInviteEndpoints::friends)
                .register("SG_GAME_INVITATION_USER", GameInviteEndpoints::invite)
                .register("SG_GAME_USER_CONVENE", GameInviteEndpoints::convene)
                .register("SG_GAME_INVITATION_ACCEPT", call -> answer(call, 1, true))
                .register("SG_GAME_INVITATION_REFUSED", call -> answer(call, 1, false))
                .register("SG_GAME_INVITATION_CANCEL", call -> answer(call, 0, false));
    }

    private static Object friends(AppServer.Call call) throws AppServer.ApiError {
        long uid = call.caller();
        String token = call.param("page_token");
        int start = token == null || token.isEmpty() ? 0 : Integer.parseInt(token);
        Map<String, Object> invites = call.store.table("game_invites");
        List<Map<String, Object>> page = friendPage(call.store, uid, start, PAGE);
        for (Map<String, Object> row : page) {
            row.put("can_invite", !invites.containsKey(uid + ":" + row.get("uid")));
            row.put("invite_text", "邀请");
        }
        int next = start + page.size();
        Map<String, Object> convene = new LinkedHashMap<>();
        convene.put("icon", "");
        convene.put("title", "召集玩家");
        convene.put("desc", "让更多玩家看到你的房间");
        convene.put("gold_coin", CONVENE_PRICE);
        convene.put("coin_unit", "金币");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("page_token", String.valueOf(next));
        out.put("no_more", next >= ContactEndpoints.friends(call.store, uid).size());
        out.put("show_share", true);
        out.put("show_convene", true);
        out.put("convene", convene);
        out.put("friends", page);
        return out;
    }

    /** A friend in a list of friends: uid, nick, portrait, gender and whether they are online (online_state 1, state_text). */
    /** The rows ({@link #friendRow}) of uid's friends in uid order, at most count from start. */
    static List<Map<String, Object>> friendPage(Store store, long uid, int start, int count) {
        List<Long> all = new ArrayList<>(new TreeSet<>(ContactEndpoints.friends(store, uid)));
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = start; i < Math.min(all.size(), start + count); i++) {
            page.add(friendRow(store, all.get(i)));
        }
        return page;
    }

    private static Map<String, Object> friendRow(Store store, long friend) {
        Map<String, Object> user = store.users.get(friend);
        boolean online = store.sessions.containsValue(friend);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("uid", friend);
        row.put("nick", user == null ? "" : user.get("nick"));
        row.put("portrait", user == null ? "" : user.get("portrait"));
        row.put("gender", user == null || user.get("gender") == null ? 0 : user.get("gender"));
        row.put("online_state", online ? 1 : 0);
        row.put("state_text", online ? "在线" : "离线");
        return row;
    }

    private static Object invite(AppServer.Call call) throws AppServer.ApiError {
        long uid = call.caller();
        long target = call.requiredId("target_id");
        String room = call.required("room_id");
        if (!ContactEndpoints.areFriends(call.store, uid, target)) {
            throw new AppServer.ApiError(ERR_NOT_FRIEND, "对方不是你的好友");
        }
        Map<String, Object> invites = call.store.table("game_invites");
        synchronized (invites) {
            if (invites.containsKey(uid + ":" + target)) {
                throw new AppServer.ApiError(ERR_INVITED, "已经邀请过了");
            }
            invites.put(uid + ":" + target, room);
        }
        Map<String, Object> user = call.store.users.get(uid);
        JsonObject from = new JsonObject();
        from.addProperty("uid", uid);
        from.addProperty("nick", user == null ? "" : String.valueOf(user.get("nick")));
        from.addProperty("portrait", user == null ? "" : String.valueOf(user.get("portrait")));
        JsonObject text = new JsonObject();
        text.addProperty("type", 1);
        text.addProperty("msg", "邀请你一起玩");
        text.addProperty("cl", "#FFFFFF");
        com.google.gson.JsonArray content = new com.google.gson.JsonArray();
        content.add(text);
        JsonObject push = new JsonObject();
        push.addProperty("invitation_id", uid + ":" + target);
        push.add("user", from);
        push.add("content", content);
        push.addProperty("remaining_time", INVITATION_SECONDS);
        push.addProperty("room_id", room);
        push.addProperty("game_type", call.param("game_type"));
        push.addProperty("game_mode", call.param("game_mode"));
        LongLinkEndpoints.pushToUser(call.store, target, "sg.game.invitation.user", push);
        // the invitation also stands in their chat (content type 101), its button joining the room
        String scheme = "/wolf/game?type=2&g_type=" + call.param("game_type")
                + "&m_roomType=" + call.param("game_mode") + "&m_roomId=" + room;
        Map<String, Object> invitation = new LinkedHashMap<>();
        invitation.put("schema", scheme);
        invitation.put("ends", System.currentTimeMillis() + INVITATION_SECONDS * 1000);
        call.store.table("game_invitations").put(uid + ":" + target, invitation);
        JsonObject btn = new JsonObject();
        btn.addProperty("scheme", scheme);
        btn.addProperty("txt", "加入");
        JsonObject message = new JsonObject();
        message.addProperty("content", "邀请你一起玩");
        message.addProperty("thumb", "");
        message.add("btn", btn);
        Map<String, Object> friend = call.store.users.get(target);
        JsonObject to = new JsonObject();
        to.addProperty("uid", target);
        to.addProperty("nick", friend == null ? "" : String.valueOf(friend.get("nick")));
        to.addProperty("portrait", friend == null ? "" : String.valueOf(friend.get("portrait")));
        ImEndpoints.post(call.store, uid, ImEndpoints.PRIVATE, target, 101, message, from, to, 0L);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("invitation_id", uid + ":" + target);
        out.put("content", "邀请你一起玩");
        out.put("remaining_time", INVITATION_SECONDS);
        return out;
    }

    /**
     * Answers the invitation invitation_id ("from:to") once, by its side'th user (0 the inviter, 1 the
     * invited): its id and, when accepted, the schema of the game it invites to.
     */
    @SuppressWarnings("unchecked")
    private static Object answer(AppServer.Call call, int side, boolean accept) throws AppServer.ApiError {
        String id = call.required("invitation_id");
        String[] users = id.split(":");
        Map<String, Object> invitations = call.store.table("game_invitations");
        Map<String, Object> invitation = (Map<String, Object>) invitations.get(id);
        if (invitation == null || users.length != 2 || !users[side].equals(String.valueOf(call.caller()))
                || (long) invitation.get("ends") < System.currentTimeMillis() || !invitations.remove(id, invitation)) {
            throw new AppServer.ApiError(ERR_NO_INVITATION, "邀请已失效");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("invitation_id", id);
        out.put("schema", accept ? invitation.get("schema") : null);
        out.put("is_show_dont_dis", 0);
        out.put("dont_dis_content", "");
        return out;
    }

    private static Object convene(AppServer.Call call) throws AppServer.ApiError {
        long uid = call.caller();
        String room = call.required("room_id");
        Map<String, Object> coins = call.store.table("coins");
        synchronized (coins) {
            Object n = coins.get(String.valueOf(uid));
            long left = n == null ? 0L : ((Number) n).longValue();
            if (left < CONVENE_PRICE) {
                throw new AppServer.ApiError(ERR_NO_COINS, "金币不足");
            }
            coins.put(String.valueOf(uid), left - CONVENE_PRICE);
        }
        call.store.table("game_convenes").put(room, uid);
        return new LinkedHashMap<String, Object>();
    }
}
