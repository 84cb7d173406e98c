// Stand-in for the app's server: not served by any registry; only the members the app calls, written from its callers.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * STAND-IN for the app server's live and link-mic endpoints (part of {@link AppServer}). The
 * store's table "lives" holds each live (live id -> {@link Live}); a live's room id is its live id,
 * so its pushes go to the room's long-link topic. The caller is the "uid" of the common parameters.
 *
 * <ul>
 *   <li>MEDIA_LIVE_PREPARE_V2 (creator_id): a new live and its push address. MEDIA_LIVE_START_V2
 *       (live_id): on air, the creator on seat 0, and a voice room of the creator's (table
 *       "voice_rooms": the title, else "<nick>的房间"; private for pub_stat 0); answers live_id, room_id. MEDIA_LIVE_STOP_V2
 *       (live_id, uid): only the creator; the live goes off air and its seats are emptied.
 *       MEDIA_LIVE_INFO_GET (live_id). MEDIA_LOGIC_PUBLISH_ADDR_GET / _REPORT: a new push address
 *       and its key, and the report that the push moved to it (the key must match).</li>
 *   <li>Link mic (live_id): MEDIA_LINK_MIC_APPLY (slot_id) queues the caller and pushes
 *       "live.c.lkapply"; _APPLY_QUERY lists the queue; _APPLY_ALLOW / _APPLY_REFUSED (link_uid,
 *       slot_id; the creator only) seat the applicant or not and push "live.c.lk_apply_rst";
 *       _START_IMMEDIATE (slot_id) seats the caller; _STOP takes the caller off its seat; _KICK
 *       (link_uid; the creator only) pushes "live.c.lk_kick"; _INVITE (invitee_uid, slot_id) pushes
 *       "live.c.lk_inv", _INVITE_ACCEPT / _INVITE_REFUSED push "live.c.lk_inv_rst"; _INFO_GET lists
 *       the seats. _START_IMMEDIATE with slot_id -1 takes the first free guest seat. Every seat
 *       change pushes "live.c.lkupd".</li>
 *   <li>The voice room's mics (live_id): SG_LIVE_VOICE_SET_SILENCE (op 1 off, 2 on) the caller's
 *       own seat; SG_LIVE_VOICE_OWNER_SET_SILENCE (op_uid, op; the creator only) another's seat;
 *       each pushes "live.c.lkupd" (the room info shows the seat's mute).
 *       SG_LIVE_VOICE_ROOM_BANNED_OP (op_uid, op 1 bar, 2 let back; the creator only): a barred
 *       user takes no seat ({@link #ERR_MIC_FORBIDDEN}). A seated caller gets slot_id and
 *       publish_addr. The room message "c.flri" answers the room and its seats (see {@link #roomInfo}).</li>
 * </ul>
 */
final class LiveEndpoints {

    static final int ERR_NOT_CREATOR = 403;
    static final int ERR_SEAT_TAKEN = 1101;
    static final int ERR_NO_APPLY = 1102;
    static final int ERR_MIC_FORBIDDEN = 1103;
    /** The seats of a live: the voice room's nine (0 the creator's). */
    static final int SEATS = 9;

    /** One live: its creator, state, push address, seats (seat -> uid) and queues. */
    static final class Live {
        String id;
        long creator;
        int status;
        String publishAddr;
        String addrKey;
        String title = "";
        final TreeMap<Integer, Long> seats = new TreeMap<>();
        final Map<Long, Integer> applies = new LinkedHashMap<>();
        final Map<Long, Long> applyTimes = new LinkedHashMap<>();
        final Map<Long, Integer> invites = new LinkedHashMap<>();
        /** The seated users whose mic is off (uid -> 1). */
        final Map<Long, Integer> mutes = new LinkedHashMap<>();
        /** The users the creator barred from the seats. */
        final java.util.Set<Long> forbidden = new java.util.HashSet<>();
    }

    private static final AtomicLong IDS = new AtomicLong(1000);

    private LiveEndpoints() {
    }

    static void register(AppServer server) {
        server.register("MEDIA_LIVE_PREPARE_V2", call -> prepare(server, call))
                .register("MEDIA_LIVE_START_V2", LiveEndpoints::start)
                .register("MEDIA_LIVE_STOP_V2", LiveEndpoints::stop)
                .register("MEDIA_LIVE_INFO_GET", LiveEndpoints::info)
                .register("MEDIA_LOGIC_PUBLISH_ADDR_GET", LiveEndpoints::newPublishAddr)
                .register("MEDIA_LOGIC_PUBLISH_ADDR_REPORT", LiveEndpoints::reportPublishAddr)
                .register("MEDIA_LINK_MIC_APPLY", LiveEndpoints::apply)
                .register("MEDIA_LINK_MIC_APPLY_QUERY", LiveEndpoints::applyQuery)
                .register("MEDIA_LINK_MIC_APPLY_ALLOW", call -> answerApply(call, true))
                .register("MEDIA_LINK_MIC_APPLY_REFUSED", call -> answerApply(call, false))
                .register("MEDIA_LINK_MIC_START_IMMEDIATE", LiveEndpoints::startLink)
                .register("MEDIA_LINK_MIC_STOP", LiveEndpoints::stopLink)
                .register("MEDIA_LINK_MIC_KICK", LiveEndpoints::kick)
                .register("MEDIA_LINK_MIC_INVITE", LiveEndpoints::invite)
                .register("MEDIA_LINK_MIC_INVITE_ACCEPT", call -> answerInvite(call, true))
                .register("MEDIA_LINK_MIC_INVITE_REFUSED", call -> answerInvite(call, false))
                .register("MEDIA_LINK_MIC_INFO_GET", call -> seatsAnswer(live(call)))
                .register("SG_LIVE_VOICE_SET_SILENCE", LiveEndpoints::selfMute)
                .register("SG_LIVE_VOICE_OWNER_SET_SILENCE", LiveEndpoints::ownerMute)
                .register("SG_LIVE_VOICE_ROOM_BANNED_OP", LiveEndpoints::forbid);
    }

    private static Live live(AppServer.Call call) throws AppServer.ApiError {
        String id = call.required("live_id");
        Live live = (Live) call.store.table("lives").get(id);
        if (live == null) {
            throw new AppServer.ApiError(AppServer.ERR_NOT_FOUND, "直播不存在");
        }
        return live;
    }

    private static Object prepare(AppServer server, AppServer.Call call) throws AppServer.ApiError {
        Live live = new Live();
        live.creator = call.requiredId("creator_id");
        live.id = String.valueOf(IDS.incrementAndGet());
        live.publishAddr = server.url().replaceFirst("^http", "rtmp") + "/live/" + live.id;
        call.store.table("lives").put(live.id, live);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("live_id", live.id);
        data.put("publish_addr", live.publishAddr);
        return data;
    }

    private static Object start(AppServer.Call call) throws AppServer.ApiError {
        Live live = live(call);
        synchronized (live) {
            live.status = 1;
            live.title = call.param("title") == null ? "" : call.param("title");
            live.seats.put(0, live.creator);
        }
        // the started live is a voice room of its creator (the voice tab lists it, the room reads it)
        Map<String, Object> owner = call.store.users.get(live.creator);
        Map<String, Object> room = new LinkedHashMap<>();
        room.put("room_title", live.title.isEmpty() ? (owner == null ? "" : owner.getOrDefault("nick", "")) + "的房间" : live.title);
        room.put("owner_uid", live.creator);
        room.put("is_private", "0".equals(call.param("pub_stat")));
        call.store.table("voice_rooms").putIfAbsent(live.id, room);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("live_id", live.id);
        data.put("room_id", live.id);
        return data;
    }

    private static Object stop(AppServer.Call call) throws AppServer.ApiError {
        Live live = live(call);
        if (call.requiredId("uid") != live.creator) {
            throw new AppServer.ApiError(ERR_NOT_CREATOR, "不是主播");
        }
        synchronized (live) {
            live.status = 0;
            live.seats.clear();
            live.applies.clear();
            live.invites.clear();
            live.mutes.clear();
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("live_id", live.id);
        return data;
    }

    private static Object info(AppServer.Call call) throws AppServer.ApiError {
        Live live = live(call);
        Map<String, Object> data = new LinkedHashMap<>();
        synchronized (live) {
            data.put("live_id", live.id);
            data.put("uid", live.creator);
            data.put("status", live.status);
            data.put("title", live.title);
            data.put("stream_addr", live.publishAddr);
        }
        return data;
    }

    private static Object newPublishAddr(AppServer.Call call) throws AppServer.ApiError {
        Live live = live(call);
        Map<String, Object> data = new LinkedHashMap<>();
        synchronized (live) {
            live.addrKey = live.id + "-" + IDS.incrementAndGet();
            data.put("publish_addr", live.publishAddr.replaceFirst("/live/.*$", "/live/" + live.addrKey));
            data.put("addr_key", live.addrKey);
        }
        return data;
    }

    private static Object reportPublishAddr(AppServer.Call call) throws AppServer.ApiError {
        Live live = live(call);
        synchronized (live) {
            if (live.addrKey == null || !live.addrKey.equals(call.param("addr_key"))) {
                throw new AppServer.ApiError(AppServer.ERR_PARAM, "参数错误 addr_key");
            }
            live.publishAddr = call.required("publish_addr");
        }
        return new LinkedHashMap<String, Object>();
    }

    private static Object apply(AppServer.Call call) throws AppServer.ApiError {
        Live live = live(call);
        long uid = call.requiredId("uid");
        int slot = slot(call);
        synchronized (live) {
            live.applies.put(uid, slot);
            live.applyTimes.put(uid, System.currentTimeMillis() / 1000);
        }
        JsonObject push = new JsonObject();
        push.addProperty("uid", uid);
        push.addProperty("slot_id", slot);
        push.addProperty("live_id", live.id);
        LongLinkEndpoints.pushToRoom(call.store, live.id, "live.c.lkapply", push);
        return new LinkedHashMap<String, Object>();
    }

    private static Object applyQuery(AppServer.Call call) throws AppServer.ApiError {
        Live live = live(call);
        List<Object> list = new ArrayList<>();
        synchronized (live) {
            for (Map.Entry<Long, Integer> a : live.applies.entrySet()) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("uid", a.getKey());
                item.put("slot_id", a.getValue());
                item.put("apply_time", live.applyTimes.get(a.getKey()));
                Map<String, Object> user = call.store.users.get(a.getKey());
                if (user != null) {
                    item.put("user", user);
                }
                list.add(item);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("apply_list", list);
        data.put("has_more", false);
        return data;
    }

    private static Object answerApply(AppServer.Call call, boolean allow) throws AppServer.ApiError {
        Live live = live(call);
        creatorOnly(call, live);
        long applicant = call.requiredId("link_uid");
        JsonObject push = new JsonObject();
        push.addProperty("uid", applicant);
        push.addProperty("live_id", live.id);
        Map<String, Object> data = new LinkedHashMap<>();
        synchronized (live) {
            Integer asked = live.applies.remove(applicant);
            if (asked == null) {
                throw new AppServer.ApiError(ERR_NO_APPLY, "没有该用户的连麦申请");
            }
            push.addProperty("result", allow ? 1 : 0);
            if (allow) {
                int slot = call.param("slot_id") != null ? slot(call) : asked;
                seat(live, slot, applicant);
                push.addProperty("slot", slot);
                push.addProperty("url", linkAddr(live, applicant));
                data.put("slot_id", slot);
            }
        }
        LongLinkEndpoints.pushToRoom(call.store, live.id, "live.c.lk_apply_rst", push);
        if (allow) {
            seatsChanged(call.store, live);
        }
        return data;
    }

    private static Object startLink(AppServer.Call call) throws AppServer.ApiError {
        Live live = live(call);
        long uid = call.requiredId("uid");
        int slot;
        synchronized (live) {
            slot = "-1".equals(call.param("slot_id")) ? freeSeat(live) : slot(call);
            seat(live, slot, uid);
        }
        seatsChanged(call.store, live);
        return seated(live, slot, uid);
    }

    private static Object stopLink(AppServer.Call call) throws AppServer.ApiError {
        Live live = live(call);
        long uid = call.requiredId("uid");
        synchronized (live) {
            if (!live.seats.values().remove(uid)) {
                throw new AppServer.ApiError(AppServer.ERR_NOT_FOUND, "不在麦上");
            }
            live.mutes.remove(uid);
        }
        seatsChanged(call.store, live);
        return new LinkedHashMap<String, Object>();
    }

    /** The first free guest seat (1 on), for a caller who asks for any seat (slot_id -1). */
    private static int freeSeat(Live live) throws AppServer.ApiError {
        for (int i = 1; i < SEATS; i++) {
            if (!live.seats.containsKey(i)) {
                return i;
            }
        }
        throw new AppServer.ApiError(ERR_SEAT_TAKEN, "麦位已满");
    }

    /** The caller turns the mic of its own seat off (op 1) or on (op 2). */
    private static Object selfMute(AppServer.Call call) throws AppServer.ApiError {
        Live live = live(call);
        long uid = call.caller();
        setMute(live, uid, call.param("op"));
        seatsChanged(call.store, live);
        return new LinkedHashMap<String, Object>();
    }

    /** The creator turns the mic of the user op_uid off (op 1) or on (op 2). */
    private static Object ownerMute(AppServer.Call call) throws AppServer.ApiError {
        Live live = live(call);
        creatorOnly(call, live);
        setMute(live, call.requiredId("op_uid"), call.param("op"));
        seatsChanged(call.store, live);
        return new LinkedHashMap<String, Object>();
    }

    private static void setMute(Live live, long uid, String op) throws AppServer.ApiError {
        synchronized (live) {
            if (!live.seats.containsValue(uid)) {
                throw new AppServer.ApiError(AppServer.ERR_NOT_FOUND, "不在麦上");
            }
            if ("2".equals(op)) {
                live.mutes.remove(uid);
            } else {
                live.mutes.put(uid, 1);
            }
        }
    }

    /** The creator bars the user op_uid from the seats (op 1) or lets it back (op 2). */
    private static Object forbid(AppServer.Call call) throws AppServer.ApiError {
        Live live = live(call);
        creatorOnly(call, live);
        long target = call.requiredId("op_uid");
        synchronized (live) {
            if ("2".equals(call.param("op"))) {
                live.forbidden.remove(target);
            } else {
                live.forbidden.add(target);
            }
        }
        return new LinkedHashMap<String, Object>();
    }

    private static Object kick(AppServer.Call call) throws AppServer.ApiError {
        Live live = live(call);
        creatorOnly(call, live);
        long target = call.requiredId("link_uid");
        synchronized (live) {
            if (!live.seats.values().remove(target)) {
                throw new AppServer.ApiError(AppServer.ERR_NOT_FOUND, "不在麦上");
            }
            live.mutes.remove(target);
        }
        JsonObject push = new JsonObject();
        push.addProperty("uid", target);
        push.addProperty("live_id", live.id);
        LongLinkEndpoints.pushToRoom(call.store, live.id, "live.c.lk_kick", push);
        seatsChanged(call.store, live);
        return new LinkedHashMap<String, Object>();
    }

    private static Object invite(AppServer.Call call) throws AppServer.ApiError {
        Live live = live(call);
        creatorOnly(call, live);
        long invitee = call.requiredId("invitee_uid");
        int slot = slot(call);
        synchronized (live) {
            live.invites.put(invitee, slot);
        }
        JsonObject push = new JsonObject();
        push.addProperty("inviter_id", live.creator);
        push.addProperty("invitee_uid", invitee);
        push.addProperty("slot_id", slot);
        push.addProperty("live_id", live.id);
        LongLinkEndpoints.pushToRoom(call.store, live.id, "live.c.lk_inv", push);
        return new LinkedHashMap<String, Object>();
    }

    private static Object answerInvite(AppServer.Call call, boolean accept) throws AppServer.ApiError {
        Live live = live(call);
        long uid = call.requiredId("uid");
        int slot;
        synchronized (live) {
            Integer invited = live.invites.remove(uid);
            if (invited == null) {
                throw new AppServer.ApiError(ERR_NO_APPLY, "没有该邀请");
            }
            slot = call.param("slot_id") != null ? slot(call) : invited;
            if (accept) {
                seat(live, slot, uid);
            }
        }
        JsonObject push = new JsonObject();
        push.addProperty("uid", uid);
        push.addProperty("result", accept ? 1 : 0);
        push.addProperty("live_id", live.id);
        LongLinkEndpoints.pushToRoom(call.store, live.id, "live.c.lk_inv_rst", push);
        if (!accept) {
            return new LinkedHashMap<String, Object>();
        }
        seatsChanged(call.store, live);
        return seated(live, slot, uid);
    }

    private static int slot(AppServer.Call call) throws AppServer.ApiError {
        int slot;
        try {
            slot = Integer.parseInt(call.required("slot_id"));
        } catch (NumberFormatException e) {
            slot = -1;
        }
        if (slot < 0 || slot >= SEATS) {
            throw new AppServer.ApiError(AppServer.ERR_PARAM, "参数错误 slot_id");
        }
        return slot;
    }

    private static void creatorOnly(AppServer.Call call, Live live) throws AppServer.ApiError {
        if (call.requiredId("uid") != live.creator) {
            throw new AppServer.ApiError(ERR_NOT_CREATOR, "不是主播");
        }
    }

    /** Puts a user on a free seat of a live on air (called holding the live's lock). */
    private static void seat(Live live, int slot, long uid) throws AppServer.ApiError {
        if (live.status != 1) {
            throw new AppServer.ApiError(AppServer.ERR_NOT_FOUND, "直播未开始");
        }
        if (live.forbidden.contains(uid)) {
            throw new AppServer.ApiError(ERR_MIC_FORBIDDEN, "你已被禁止上麦");
        }
        Long on = live.seats.get(slot);
        if (on != null && on != uid) {
            throw new AppServer.ApiError(ERR_SEAT_TAKEN, "麦位已被占用");
        }
        live.seats.values().remove(uid);
        live.seats.put(slot, uid);
    }

    private static String linkAddr(Live live, long uid) {
        return live.publishAddr + "-link-" + uid;
    }

    private static Map<String, Object> seated(Live live, int slot, long uid) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("slot_id", slot);
        data.put("publish_addr", linkAddr(live, uid));
        return data;
    }

    /** The seats as the app's stream infos (slotId, uid, status, streamAddr, streamLinkAddr). */
    private static JsonArray streamInfos(Live live) {
        JsonArray list = new JsonArray();
        synchronized (live) {
            for (Map.Entry<Integer, Long> s : live.seats.entrySet()) {
                JsonObject info = new JsonObject();
                info.addProperty("slotId", s.getKey());
                info.addProperty("uid", s.getValue());
                info.addProperty("status", 1);
                String addr = s.getValue() == live.creator ? live.publishAddr : linkAddr(live, s.getValue());
                info.addProperty("streamAddr", addr);
                info.addProperty("streamLinkAddr", addr);
                list.add(info);
            }
        }
        return list;
    }

    private static Object seatsAnswer(Live live) {
        JsonObject data = new JsonObject();
        data.add("stream_infos", streamInfos(live));
        return data;
    }

    static void seatsChanged(Store store, Live live) {
        JsonObject push = new JsonObject();
        push.addProperty("live_id", live.id);
        push.add("stream_infos", streamInfos(live));
        LongLinkEndpoints.pushToRoom(store, live.id, "live.c.lkupd", push);
    }

    /**
     * The answer body of the room message "c.flri", as the app reads a live room:
     * {"roomInfo":{"roomId","createUid"},"liveInfo":{"liveId","streamInfos":[...]}}; the creator is
     * the live's, else the voice room's owner.
     */
    static JsonObject roomInfo(Store store, String room) {
        Live live = (Live) store.table("lives").get(room);
        java.util.Map<String, Object> voiceRoom = VoiceEndpoints.room(store, room);
        long creator = live != null ? live.creator
                : voiceRoom == null ? 0 : ((Number) voiceRoom.getOrDefault("owner_uid", 0L)).longValue();
        JsonObject roomInfo = new JsonObject();
        roomInfo.addProperty("roomId", room);
        roomInfo.addProperty("createUid", creator);
        JsonObject info = new JsonObject();
        info.addProperty("liveId", room);
        info.add("streamInfos", live == null ? new JsonArray() : streamInfos(live));
        JsonObject body = new JsonObject();
        body.add("roomInfo", roomInfo);
        body.add("liveInfo", info);
        return body;
    }
}
