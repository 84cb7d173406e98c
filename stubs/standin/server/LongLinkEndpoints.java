// Stand-in for the app's server: not served by any registry; only the members the app calls, written from its callers.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for the app server's long link (part of {@link AppServer}), carried over HTTP.
 *
 * <ul>
 *   <li>LONG_CONNECTION_CONFIG: the link's send and poll urls on this server.</li>
 *   <li>LONG_LINK_SEND (uid, msg): one message {"b":{"ev":event},"tp":room,"bd":{...}}. "c.jr"
 *       enters the room (refused with 403 for a user kicked out of it, and with
 *       {@link VoiceEndpoints#ERR_ROOM_CLOSED} when the voice room is closed) and answers the room
 *       config, and a user new to the room gets the room's chat lines so far as one "cr.pubs" on their
 *       own topic; "c.pub" is a chat line bd.c of a member: pushed to the room as "cr.pub" with its
 *       sender (from: uid, nick, portrait); "c.lr" leaves; the heartbeat is acknowledged; "c.flri" answers the live's seats
 *       ({@link LiveEndpoints#roomInfo}); any other event "c.X" is a room
 *       operation on bd.target_uid: opType 1 grants it (pushes "cr.c.X"), opType 2 takes it back
 *       (pushes "cr.n.X"); the push goes to every member of the room. Any other event (a game's
 *       message) is pushed to the room's topic as sent, with the sender's "uid". The answer is
 *       {"b":{"err":0,"ev":event},"ms":[{"tp":event,"bd":...}]}, a refusal {"b":{"err":code,"c":text}}.</li>
 *   <li>LONG_LINK_POLL (uid, topic, from): the topic's messages from index "from" (-1: none, a new
 *       subscriber's start), and the next index. Pushes to one user (see {@link #pushToUser}) stand in the topic "u.&lt;uid&gt;".</li>
 * </ul>
 */
final class LongLinkEndpoints {

    /** Seconds between room heartbeats that an enter answer asks for. */
    static final int HEARTBEAT_SECONDS = 10;

    private LongLinkEndpoints() {
    }

    static void register(AppServer server) {
        Map<String, List<JsonObject>> topics = topics(server.store());
        Map<String, Set<Long>> members = members(server.store());
        Map<String, Set<Long>> kicked = new ConcurrentHashMap<>();
        server.register("LONG_CONNECTION_CONFIG", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("send", server.url() + "/LONG_LINK_SEND");
            data.put("poll", server.url() + "/LONG_LINK_POLL");
            return data;
        }).register("LONG_LINK_SEND", call -> send(call, topics, members, kicked))
                .register("LONG_LINK_POLL", call -> poll(call, topics));
    }

    private static Object send(AppServer.Call call, Map<String, List<JsonObject>> topics,
                               Map<String, Set<Long>> members, Map<String, Set<Long>> kicked) throws AppServer.ApiError {
        long uid = call.requiredId("uid");
        JsonElement m = call.body.get("msg");
        if (m == null || !m.isJsonObject()) {
            throw new AppServer.ApiError(AppServer.ERR_PARAM, "缺少参数 msg");
        }
        JsonObject msg = m.getAsJsonObject();
        String event = msg.has("b") && msg.getAsJsonObject("b").has("ev") ? msg.getAsJsonObject("b").get("ev").getAsString() : "";
        JsonObject bd = msg.has("bd") && msg.get("bd").isJsonObject() ? msg.getAsJsonObject("bd") : new JsonObject();
        String room = msg.has("tp") && !msg.get("tp").isJsonNull() ? msg.get("tp").getAsString() : "";
        if (room.isEmpty() && bd.has("room_id")) {
            room = bd.get("room_id").getAsString();
        }
        if (room.isEmpty()) {
            return refusal(AppServer.ERR_PARAM, "缺少参数 room_id");
        }
        JsonObject answerBody = bd;
        if ("c.jr".equals(event)) {
            if (kicked.getOrDefault(room, java.util.Collections.<Long>emptySet()).contains(uid)) {
                return refusal(403, "你已被踢出该房间");
            }
            java.util.Map<String, Object> voiceRoom = VoiceEndpoints.room(call.store, room);
            if (voiceRoom != null && Integer.valueOf(VoiceEndpoints.ROOM_CLOSED).equals(voiceRoom.get("status"))) {
                return refusal(VoiceEndpoints.ERR_ROOM_CLOSED, "房间已关闭");
            }
            if (members.computeIfAbsent(room, k -> java.util.Collections.synchronizedSet(new java.util.LinkedHashSet<>())).add(uid)) {
                pushToUser(call.store, uid, "cr.pubs", history(topics, room));
            }
            JsonObject config = new JsonObject();
            config.addProperty("heartbeat", HEARTBEAT_SECONDS);
            answerBody = new JsonObject();
            answerBody.add("room_config", config);
        } else if ("c.lr".equals(event)) {
            members.getOrDefault(room, java.util.Collections.<Long>emptySet()).remove(uid);
        } else if ("c.flri".equals(event)) {
            answerBody = LiveEndpoints.roomInfo(call.store, room);
        } else if ("c.pub".equals(event)) {
            if (!members.getOrDefault(room, java.util.Collections.<Long>emptySet()).contains(uid)) {
                return refusal(AppServer.ERR_NOT_FOUND, "不在房间里");
            }
            Map<String, Object> user = call.store.users.get(uid);
            JsonObject from = new JsonObject();
            from.addProperty("uid", uid);
            from.addProperty("nick", user == null ? "" : String.valueOf(user.getOrDefault("nick", "")));
            from.addProperty("portrait", user == null ? "" : String.valueOf(user.getOrDefault("portrait", "")));
            JsonObject line = new JsonObject();
            line.addProperty("c", bd.has("c") ? bd.get("c").getAsString() : "");
            line.add("from", from);
            publish(topics, room, "cr.pub", line);
        } else if (event.endsWith(".hbr")) {
            if (!members.getOrDefault(room, java.util.Collections.<Long>emptySet()).contains(uid)) {
                return refusal(AppServer.ERR_NOT_FOUND, "不在房间里");
            }
        } else if (event.startsWith("c.")) {
            if (!members.getOrDefault(room, java.util.Collections.<Long>emptySet()).contains(uid)) {
                return refusal(AppServer.ERR_NOT_FOUND, "不在房间里");
            }
            long target = bd.has("target_uid") ? bd.get("target_uid").getAsLong() : 0;
            int op = bd.has("opType") ? bd.get("opType").getAsInt() : 1;
            if (target <= 0) {
                return refusal(AppServer.ERR_PARAM, "参数错误 target_uid");
            }
            if ("c.kick".equals(event)) {
                Set<Long> out = kicked.computeIfAbsent(room, k -> ConcurrentHashMap.newKeySet());
                if (op == 2) {
                    out.remove(target);
                } else {
                    out.add(target);
                    members.getOrDefault(room, java.util.Collections.<Long>emptySet()).remove(target);
                }
            }
            JsonObject notice = bd.deepCopy();
            notice.addProperty("op_uid", uid);
            publish(topics, room, (op == 2 ? "cr.n." : "cr.") + event.substring(op == 2 ? 2 : 0), notice);
        } else {
            // a game's message to its room (the game host's uplink): every reader of the room's topic
            // gets it, with the sender
            JsonObject notice = bd.deepCopy();
            notice.addProperty("uid", uid);
            publish(topics, room, event, notice);
        }
        JsonObject b = new JsonObject();
        b.addProperty("err", 0);
        b.addProperty("ev", event);
        return answer(b, event, answerBody);
    }

    /** The room's chat lines so far, as one batch: {"bd":{"pubs":[the "cr.pub" bodies, oldest first]}}. */
    private static JsonObject history(Map<String, List<JsonObject>> topics, String room) {
        JsonArray pubs = new JsonArray();
        List<JsonObject> list = topics.getOrDefault(room, new ArrayList<>());
        synchronized (list) {
            for (JsonObject push : list) {
                JsonObject item = push.getAsJsonArray("ms").get(0).getAsJsonObject();
                if ("cr.pub".equals(item.get("tp").getAsString())) {
                    pubs.add(item.get("bd"));
                }
            }
        }
        JsonObject bd = new JsonObject();
        bd.add("pubs", pubs);
        JsonObject history = new JsonObject();
        history.add("bd", bd);
        return history;
    }

    /** The held messages of each topic, kept in the store so that other endpoints can push. */
    @SuppressWarnings("unchecked")
    static Map<String, List<JsonObject>> topics(Store store) {
        return (Map<String, List<JsonObject>>) store.table("long_link")
                .computeIfAbsent("topics", k -> new ConcurrentHashMap<String, List<JsonObject>>());
    }

    /** The users in each room (room -> uids, in the order they entered), kept in the store for the room's member list. */
    @SuppressWarnings("unchecked")
    static Map<String, Set<Long>> members(Store store) {
        return (Map<String, Set<Long>>) store.table("long_link")
                .computeIfAbsent("members", k -> new ConcurrentHashMap<String, Set<Long>>());
    }

    /** Pushes a message to one user: the topic "u.<uid>" that the user's link reads. */
    static void pushToUser(Store store, long uid, String type, JsonObject body) {
        publish(topics(store), "u." + uid, type, body);
    }

    /** Pushes a message to every member of a room (the room's topic). */
    static void pushToRoom(Store store, String room, String type, JsonObject body) {
        publish(topics(store), room, type, body);
    }

    /** Adds a push to the room's topic: {"liveid":room,"b":{"ev":room},"ms":[{"tp":type,"bd":body}]}. */
    private static void publish(Map<String, List<JsonObject>> topics, String room, String type, JsonObject body) {
        JsonObject b = new JsonObject();
        b.addProperty("ev", room);
        JsonObject push = answer(b, type, body);
        push.addProperty("liveid", room);
        List<JsonObject> list = topics.computeIfAbsent(room, k -> new ArrayList<>());
        synchronized (list) {
            list.add(push);
        }
    }

    private static JsonObject answer(JsonObject b, String type, JsonObject body) {
        JsonObject item = new JsonObject();
        item.addProperty("tp", type);
        item.add("bd", body);
        JsonArray ms = new JsonArray();
        ms.add(item);
        JsonObject out = new JsonObject();
        out.add("b", b);
        out.add("ms", ms);
        return out;
    }

    private static JsonObject refusal(int code, String text) {
        JsonObject b = new JsonObject();
        b.addProperty("err", code);
        b.addProperty("c", text);
        JsonObject out = new JsonObject();
        out.add("b", b);
        return out;
    }

    private static Object poll(AppServer.Call call, Map<String, List<JsonObject>> topics) throws AppServer.ApiError {
        String topic = call.required("topic");
        String fromText = call.param("from");
        int from = fromText == null ? 0 : Integer.parseInt(fromText);
        List<JsonObject> list = topics.getOrDefault(topic, new ArrayList<>());
        JsonArray msgs = new JsonArray();
        int next;
        synchronized (list) {
            for (int i = from < 0 ? list.size() : from; i < list.size(); i++) {
                msgs.add(list.get(i));
            }
            next = list.size();
        }
        JsonObject data = new JsonObject();
        data.add("msgs", msgs);
        data.addProperty("next", next);
        return data;
    }
}
