// Stand-in for the app's server: not served by any registry; only the members the app calls, written from its callers.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * STAND-IN for the app server's IM endpoints (part of {@link AppServer}). Every call names its
 * user by "uid". Each user has a copy of each message and conversation, seen from that user:
 * a private message's target is the other user, a group message's target the group. Messages
 * and conversations carry a version that grows with every message sent.
 *
 * <ul>
 *   <li>IMCENTER_MESSAGE_V2_SEND (content, type, conversation_type 1|2, seq_id, target_id,
 *       sender_info, receive_info): stores the message (its sender_info with the sender's
 *       portrait_frame, "" without a frame) for the sender and the receiver (or each
 *       group member), updates their conversations (unread + 1 for the others), pushes
 *       "im.n.new_msg" {"msg":...} to the others on the long link; answers the sender's copy.</li>
 *   <li>IMCENTER_MESSAGE_V2_FIRST_SCREEN / _HISTORY_LIST (version_id) / _NEW_LIST (version_id)
 *       (conversation_type, target_id): the newest page / the page older than the version / the
 *       messages newer than the version: {"messages":[...],"has_more":bool}.</li>
 *   <li>IMCENTER_MESSAGE_V2_FIRST_SCREEN_CONVERSATION / _NEW_CONVERSATION (version_id) /
 *       _HISTORY_CONVERSATION (version_id): the user's conversations, newest first:
 *       {"conversations":[...],"has_more":bool}.</li>
 *   <li>IMCENTER_MESSAGE_V2_CONVERSATION_READ / _CONVERSATION_DEL (conversation_type, target_id),
 *       IMCENTER_MESSAGE_V2_UNREAD_COUNT: {"count":n}.</li>
 *   <li>SG_USER_REPORT (target_id, report_type [ids], business): records the report; business
 *       "all" also puts the target on the user's black list.</li>
 *   <li>SG_FEEDBACK_USER_BLOCK / _UNBLOCK (target_id): puts the target on / takes it off the user's
 *       black list; SG_FEEDBACK_USER_BLOCK_STATE (target_id): {"state":bool};
 *       SG_FEEDBACK_USER_BLOCK_LIST (time: the cursor of the page before, "" for the first): the
 *       black list by uid, a page at a time: {"block_list":[{"uid","nick","portrait"}],
 *       "has_more":bool,"time":the cursor of this page}.</li>
 *   <li>SG_IM_DISTURB_SET (owner_id, peer_id, conv_type, tags "no_disturbing" | ""): mutes /
 *       unmutes the conversation; SG_IM_DISTURB_STATE: {"disturb":bool}.</li>
 *   <li>IMCENTER_MESSAGE_V2_CREATE_GROUP (name, portrait, member_ids), _JOIN_GROUP, _QUIT_GROUP,
 *       _KICKOUT_GROUP (member_id), _GROUP_DISMISS, _GROUP_MEMBERS (target_id).</li>
 * </ul>
 */
final class ImEndpoints {

    static final int PAGE = 30;
    static final int CONVERSATION_PAGE = 50;
    static final int BLOCK_PAGE = 20;
    static final int PRIVATE = 1;
    static final int GROUP = 2;

    private ImEndpoints() {
    }

    /** The IM data of one server: ids, messages per (owner, type, target), conversations, groups. */
    static final class Data {
        final AtomicLong ids = new AtomicLong(1000);
        final AtomicLong versions = new AtomicLong(0);
        final Map<String, List<JsonObject>> messages = new ConcurrentHashMap<>();
        final Map<Long, Map<String, JsonObject>> conversations = new ConcurrentHashMap<>();
        final Map<Long, JsonObject> groups = new ConcurrentHashMap<>();
        final Map<Long, Set<Long>> members = new ConcurrentHashMap<>();
        final List<JsonObject> reports = new java.util.concurrent.CopyOnWriteArrayList<>();
        final Map<Long, Set<Long>> blackLists = new ConcurrentHashMap<>();
        /** owner uid -> muted conversations ("conv_type:peer_id"). */
        final Map<Long, Set<String>> muted = new ConcurrentHashMap<>();
    }

    static Data data(Store store) {
        return (Data) store.table("im").computeIfAbsent("data", k -> new Data());
    }

    static void register(AppServer server) {
        server.register("IMCENTER_MESSAGE_V2_SEND", ImEndpoints::send)
                .register("IMCENTER_MESSAGE_V2_FIRST_SCREEN", call -> messages(call, 0L, false))
                .register("IMCENTER_MESSAGE_V2_HISTORY_LIST", call -> messages(call, call.requiredId("version_id"), false))
                .register("IMCENTER_MESSAGE_V2_NEW_LIST", call -> messages(call, version(call), true))
                .register("IMCENTER_MESSAGE_V2_FIRST_SCREEN_CONVERSATION", call -> conversations(call, 0L, false))
                .register("IMCENTER_MESSAGE_V2_NEW_CONVERSATION", call -> conversations(call, version(call), true))
                .register("IMCENTER_MESSAGE_V2_HISTORY_CONVERSATION", call -> conversations(call, call.requiredId("version_id"), false))
                .register("IMCENTER_MESSAGE_V2_CONVERSATION_READ", ImEndpoints::read)
                .register("IMCENTER_MESSAGE_V2_CONVERSATION_DEL", ImEndpoints::delete)
                .register("IMCENTER_MESSAGE_V2_UNREAD_COUNT", ImEndpoints::unreadCount)
                .register("IMCENTER_MESSAGE_V2_CREATE_GROUP", ImEndpoints::createGroup)
                .register("IMCENTER_MESSAGE_V2_JOIN_GROUP", call -> membership(call, true))
                .register("IMCENTER_MESSAGE_V2_QUIT_GROUP", call -> membership(call, false))
                .register("IMCENTER_MESSAGE_V2_KICKOUT_GROUP", ImEndpoints::kickout)
                .register("IMCENTER_MESSAGE_V2_GROUP_DISMISS", ImEndpoints::dismiss)
                .register("IMCENTER_MESSAGE_V2_GROUP_MEMBERS", ImEndpoints::groupMembers)
                .register("SG_USER_REPORT", ImEndpoints::report)
                .register("SG_FEEDBACK_USER_BLOCK", call -> block(call, true))
                .register("SG_FEEDBACK_USER_UNBLOCK", call -> block(call, false))
                .register("SG_FEEDBACK_USER_BLOCK_STATE", ImEndpoints::blockState)
                .register("SG_FEEDBACK_USER_BLOCK_LIST", ImEndpoints::blockList)
                .register("SG_IM_DISTURB_STATE", ImEndpoints::disturbState)
                .register("SG_IM_DISTURB_SET", ImEndpoints::setDisturb);
    }

    private static long version(AppServer.Call call) throws AppServer.ApiError {
        String v = call.param("version_id");
        try {
            return v == null ? 0L : Long.parseLong(v);
        } catch (NumberFormatException e) {
            throw new AppServer.ApiError(AppServer.ERR_PARAM, "参数错误 version_id=" + v);
        }
    }

    private static int type(AppServer.Call call) throws AppServer.ApiError {
        String t = call.required("conversation_type");
        if (!t.equals("1") && !t.equals("2")) {
            throw new AppServer.ApiError(AppServer.ERR_PARAM, "参数错误 conversation_type=" + t);
        }
        return Integer.parseInt(t);
    }

    private static String key(long owner, int type, long target) {
        return owner + ":" + type + ":" + target;
    }

    /** A JSON parameter: an object in a JSON body, or a form value holding its JSON text. */
    private static JsonElement json(AppServer.Call call, String name) {
        JsonElement e = call.body.get(name);
        if (e == null && call.param(name) != null) {
            e = new com.google.gson.JsonPrimitive(call.param(name));
        }
        if (e != null && e.isJsonPrimitive()
                && (e.getAsString().trim().startsWith("{") || e.getAsString().trim().startsWith("["))) {
            try {
                return com.google.gson.JsonParser.parseString(e.getAsString());
            } catch (RuntimeException notJson) {
                return e;
            }
        }
        return e;
    }

    private static JsonObject object(AppServer.Call call, String name) {
        JsonElement e = json(call, name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static Object send(AppServer.Call call) throws AppServer.ApiError {
        long uid = call.requiredId("uid");
        int type = type(call);
        long target = call.requiredId("target_id");
        int contentType = Integer.parseInt(call.required("type"));
        JsonElement content = json(call, "content");
        if (content == null || content.isJsonNull() || content.isJsonPrimitive()) {
            String text = call.param("content");
            if (text == null) {
                throw new AppServer.ApiError(AppServer.ERR_PARAM, "缺少参数 content");
            }
            JsonObject wrapped = new JsonObject();
            wrapped.addProperty("content", text);
            content = wrapped;
        }
        long seq = call.param("seq_id") == null ? 0L : Long.parseLong(call.param("seq_id"));
        return post(call.store, uid, type, target, contentType, content,
                object(call, "sender_info"), object(call, "receive_info"), seq);
    }

    /**
     * A message from uid to target (a user or a group): stored for the sender and the receiver
     * (or each group member), their conversations updated, pushed to the others on the long link;
     * answers the sender's copy. The server's own messages (a gift, a game invitation) come this way.
     */
    static JsonObject post(Store store, long uid, int type, long target, int contentType, JsonElement content,
                           JsonObject sender, JsonObject receiver, long seq) throws AppServer.ApiError {
        Data data = data(store);
        if (sender != null && !sender.has("portrait_frame")) {
            Map<String, Object> user = store.users.get(uid);
            sender.addProperty("portrait_frame", user == null ? "" : String.valueOf(user.getOrDefault("portrait_frame", "")));
        }
        Set<Long> owners = new LinkedHashSet<>();
        owners.add(uid);
        if (type == PRIVATE) {
            owners.add(target);
        } else {
            Set<Long> group = data.members.get(target);
            if (group == null || !group.contains(uid)) {
                throw new AppServer.ApiError(AppServer.ERR_NOT_FOUND, "不在群里");
            }
            owners.addAll(group);
        }
        JsonObject message = new JsonObject();
        synchronized (data) {
            message.addProperty("msg_id", data.ids.incrementAndGet());
            message.addProperty("seq_id", seq);
            message.addProperty("version_id", data.versions.incrementAndGet());
            message.addProperty("conversation_type", type);
            message.addProperty("create_time", System.currentTimeMillis());
            message.addProperty("content_type", contentType);
            message.add("content", content);
            message.addProperty("sender_uid", uid);
            message.add("sender_info", sender);
            message.addProperty("status", 0);
            JsonObject mine = null;
            for (long owner : owners) {
                long viewTarget = type == PRIVATE ? (owner == uid ? target : uid) : target;
                JsonObject copy = message.deepCopy();
                copy.addProperty("target_id", viewTarget);
                data.messages.computeIfAbsent(key(owner, type, viewTarget), k -> new ArrayList<>()).add(copy);
                JsonObject other = type == PRIVATE ? (owner == uid ? receiver : sender) : data.groups.get(target);
                updateConversation(data, owner, copy, other, owner != uid);
                if (owner == uid) {
                    mine = copy;
                } else {
                    JsonObject push = new JsonObject();
                    push.add("msg", copy);
                    LongLinkEndpoints.pushToUser(store, owner, "im.n.new_msg", push);
                }
            }
            return mine;
        }
    }

    private static void updateConversation(Data data, long owner, JsonObject message, JsonObject other, boolean unread) {
        long target = message.get("target_id").getAsLong();
        int type = message.get("conversation_type").getAsInt();
        Map<String, JsonObject> list = data.conversations.computeIfAbsent(owner, k -> new ConcurrentHashMap<>());
        JsonObject conversation = list.computeIfAbsent(type + ":" + target, k -> new JsonObject());
        conversation.addProperty("target_id", target);
        conversation.addProperty("conversation_type", type);
        if (other != null) {
            if (other.has("nick") || other.has("name")) {
                conversation.add("conversation_name", other.has("nick") ? other.get("nick") : other.get("name"));
            }
            if (other.has("portrait")) {
                conversation.add("conversation_portrait", other.get("portrait"));
            }
        }
        conversation.add("last_msg_content_type", message.get("content_type"));
        conversation.add("last_msg_content", message.get("content"));
        JsonObject sender = message.getAsJsonObject("sender_info");
        if (sender != null && sender.has("nick")) {
            conversation.add("last_msg_nick_name", sender.get("nick"));
        }
        conversation.add("update_time", message.get("create_time"));
        int count = conversation.has("unread_count") ? conversation.get("unread_count").getAsInt() : 0;
        conversation.addProperty("unread_count", unread ? count + 1 : count);
        conversation.add("version_id", message.get("version_id"));
    }

    private static Object messages(AppServer.Call call, long version, boolean newer) throws AppServer.ApiError {
        long uid = call.requiredId("uid");
        int type = type(call);
        long target = call.requiredId("target_id");
        Data data = data(call.store);
        List<JsonObject> all;
        synchronized (data) {
            all = new ArrayList<>(data.messages.getOrDefault(key(uid, type, target), new ArrayList<>()));
        }
        List<JsonObject> picked = new ArrayList<>();
        boolean hasMore;
        if (newer) {
            for (JsonObject m : all) {
                if (m.get("version_id").getAsLong() > version) {
                    picked.add(m);
                }
            }
            hasMore = picked.size() > PAGE;
            picked = new ArrayList<>(picked.subList(0, Math.min(PAGE, picked.size())));
        } else {
            List<JsonObject> older = new ArrayList<>();
            for (JsonObject m : all) {
                if (version == 0L || m.get("version_id").getAsLong() < version) {
                    older.add(m);
                }
            }
            hasMore = older.size() > PAGE;
            picked = new ArrayList<>(older.subList(Math.max(0, older.size() - PAGE), older.size()));
        }
        JsonArray array = new JsonArray();
        picked.forEach(array::add);
        JsonObject out = new JsonObject();
        out.add("messages", array);
        out.addProperty("has_more", hasMore);
        return out;
    }

    private static Object conversations(AppServer.Call call, long version, boolean newer) throws AppServer.ApiError {
        long uid = call.requiredId("uid");
        Data data = data(call.store);
        List<JsonObject> all;
        synchronized (data) {
            all = new ArrayList<>();
            for (JsonObject c : data.conversations.getOrDefault(uid, new ConcurrentHashMap<>()).values()) {
                long v = c.get("version_id").getAsLong();
                if (version == 0L || (newer ? v > version : v < version)) {
                    all.add(c.deepCopy());
                }
            }
        }
        all.sort(Comparator.comparingLong((JsonObject c) -> c.get("version_id").getAsLong()).reversed());
        JsonArray array = new JsonArray();
        all.stream().limit(CONVERSATION_PAGE).forEach(array::add);
        JsonObject out = new JsonObject();
        out.add("conversations", array);
        out.addProperty("has_more", all.size() > CONVERSATION_PAGE);
        return out;
    }

    private static JsonObject conversation(AppServer.Call call) throws AppServer.ApiError {
        long uid = call.requiredId("uid");
        int type = type(call);
        long target = call.requiredId("target_id");
        JsonObject c = data(call.store).conversations.getOrDefault(uid, new ConcurrentHashMap<>()).get(type + ":" + target);
        if (c == null) {
            throw new AppServer.ApiError(AppServer.ERR_NOT_FOUND, "会话不存在");
        }
        return c;
    }

    private static Object read(AppServer.Call call) throws AppServer.ApiError {
        JsonObject c = conversation(call);
        synchronized (data(call.store)) {
            c.addProperty("unread_count", 0);
        }
        return answer(c);
    }

    private static Object delete(AppServer.Call call) throws AppServer.ApiError {
        JsonObject c = conversation(call);
        long uid = call.requiredId("uid");
        Data data = data(call.store);
        synchronized (data) {
            String k = c.get("conversation_type").getAsInt() + ":" + c.get("target_id").getAsLong();
            data.conversations.get(uid).remove(k);
            data.messages.remove(uid + ":" + k);
        }
        return answer(c);
    }

    private static JsonObject answer(JsonObject conversation) {
        JsonObject out = new JsonObject();
        out.add("target_id", conversation.get("target_id"));
        out.add("conversation_type", conversation.get("conversation_type"));
        return out;
    }

    private static Object unreadCount(AppServer.Call call) throws AppServer.ApiError {
        long uid = call.requiredId("uid");
        int count = 0;
        for (JsonObject c : data(call.store).conversations.getOrDefault(uid, new ConcurrentHashMap<>()).values()) {
            count += c.get("unread_count").getAsInt();
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("count", count);
        return out;
    }

    private static List<Long> ids(AppServer.Call call, String name) {
        List<Long> ids = new ArrayList<>();
        JsonElement e = json(call, name);
        if (e != null && e.isJsonArray()) {
            e.getAsJsonArray().forEach(x -> ids.add(x.getAsLong()));
        }
        return ids;
    }

    private static Object createGroup(AppServer.Call call) throws AppServer.ApiError {
        long uid = call.requiredId("uid");
        Data data = data(call.store);
        long id = data.ids.incrementAndGet();
        JsonObject group = new JsonObject();
        group.addProperty("target_id", id);
        group.addProperty("name", call.param("name") == null ? "" : call.param("name"));
        group.addProperty("portrait", call.param("portrait") == null ? "" : call.param("portrait"));
        Set<Long> members = ConcurrentHashMap.newKeySet();
        members.add(uid);
        members.addAll(ids(call, "member_ids"));
        data.groups.put(id, group);
        data.members.put(id, members);
        return group;
    }

    private static Set<Long> members(AppServer.Call call, long group) throws AppServer.ApiError {
        Set<Long> members = data(call.store).members.get(group);
        if (members == null) {
            throw new AppServer.ApiError(AppServer.ERR_NOT_FOUND, "群不存在");
        }
        return members;
    }

    private static Object membership(AppServer.Call call, boolean join) throws AppServer.ApiError {
        long uid = call.requiredId("uid");
        long group = call.requiredId("target_id");
        if (join) {
            members(call, group).add(uid);
        } else {
            members(call, group).remove(uid);
        }
        JsonObject out = new JsonObject();
        out.addProperty("target_id", group);
        return out;
    }

    private static Object kickout(AppServer.Call call) throws AppServer.ApiError {
        long group = call.requiredId("target_id");
        long member = call.requiredId("member_id");
        members(call, group).remove(member);
        JsonObject out = new JsonObject();
        out.addProperty("target_id", group);
        out.addProperty("member_id", member);
        return out;
    }

    private static Object dismiss(AppServer.Call call) throws AppServer.ApiError {
        long group = call.requiredId("target_id");
        members(call, group);
        data(call.store).members.remove(group);
        data(call.store).groups.remove(group);
        JsonObject out = new JsonObject();
        out.addProperty("target_id", group);
        return out;
    }

    private static Object groupMembers(AppServer.Call call) throws AppServer.ApiError {
        long group = call.requiredId("target_id");
        JsonArray list = new JsonArray();
        for (long member : members(call, group)) {
            Map<String, Object> user = call.store.users.get(member);
            JsonObject m = new JsonObject();
            m.addProperty("uid", member);
            if (user != null && user.get("nick") != null) {
                m.addProperty("nick", String.valueOf(user.get("nick")));
            }
            list.add(m);
        }
        JsonObject out = new JsonObject();
        out.add("members", list);
        out.addProperty("has_more", false);
        return out;
    }

    private static Object report(AppServer.Call call) throws AppServer.ApiError {
        long uid = call.requiredId("uid");
        long target = call.requiredId("target_id");
        List<Long> reasons = ids(call, "report_type");
        if (reasons.isEmpty()) {
            throw new AppServer.ApiError(AppServer.ERR_PARAM, "缺少参数 report_type");
        }
        Data data = data(call.store);
        JsonObject report = new JsonObject();
        report.addProperty("uid", uid);
        report.addProperty("target_id", target);
        JsonArray types = new JsonArray();
        reasons.forEach(types::add);
        report.add("report_type", types);
        String business = call.param("business") == null ? "" : call.param("business");
        report.addProperty("business", business);
        data.reports.add(report);
        if ("all".equals(business)) {
            data.blackLists.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet()).add(target);
        }
        JsonObject out = new JsonObject();
        out.addProperty("target_id", target);
        return out;
    }

    private static Set<Long> blackList(AppServer.Call call) throws AppServer.ApiError {
        return data(call.store).blackLists.computeIfAbsent(call.requiredId("uid"), k -> ConcurrentHashMap.newKeySet());
    }

    /** Whether {@code target} is on the black list of {@code uid}. */
    static boolean blocks(Store store, long uid, long target) {
        Set<Long> list = data(store).blackLists.get(uid);
        return list != null && list.contains(target);
    }

    /** Puts target_id on the user's black list (block) or takes it off (unblock). */
    private static Object block(AppServer.Call call, boolean block) throws AppServer.ApiError {
        long target = call.requiredId("target_id");
        if (block) {
            blackList(call).add(target);
        } else {
            blackList(call).remove(target);
        }
        JsonObject out = new JsonObject();
        out.addProperty("target_id", target);
        return out;
    }

    private static Object blockState(AppServer.Call call) throws AppServer.ApiError {
        JsonObject out = new JsonObject();
        out.addProperty("state", blackList(call).contains(call.requiredId("target_id")));
        return out;
    }

    /** The page of the black list after the cursor (the last uid of the page before). */
    private static Object blockList(AppServer.Call call) throws AppServer.ApiError {
        String time = call.param("time");
        long after = time == null || time.isEmpty() ? Long.MIN_VALUE : Long.parseLong(time);
        List<Long> uids = new ArrayList<>();
        for (long uid : blackList(call)) {
            if (uid > after) {
                uids.add(uid);
            }
        }
        uids.sort(Comparator.naturalOrder());
        List<Long> page = uids.subList(0, Math.min(BLOCK_PAGE, uids.size()));
        JsonArray rows = new JsonArray();
        for (long uid : page) {
            Map<String, Object> user = call.store.users.get(uid);
            JsonObject row = new JsonObject();
            row.addProperty("uid", uid);
            row.addProperty("nick", user == null || user.get("nick") == null ? "" : String.valueOf(user.get("nick")));
            row.addProperty("portrait", user == null || user.get("portrait") == null ? "" : String.valueOf(user.get("portrait")));
            rows.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("block_list", rows);
        out.addProperty("has_more", uids.size() > page.size());
        out.addProperty("time", page.isEmpty() ? (time == null ? "" : time) : String.valueOf(page.get(page.size() - 1)));
        return out;
    }

    /** The owner's muted conversations, as "conv_type:peer_id". */
    private static Set<String> muted(AppServer.Call call) throws AppServer.ApiError {
        return data(call.store).muted.computeIfAbsent(call.requiredId("owner_id"), k -> ConcurrentHashMap.newKeySet());
    }

    private static Object disturbState(AppServer.Call call) throws AppServer.ApiError {
        JsonObject out = new JsonObject();
        out.addProperty("disturb", muted(call).contains(call.required("conv_type") + ":" + call.requiredId("peer_id")));
        return out;
    }

    private static Object setDisturb(AppServer.Call call) throws AppServer.ApiError {
        String key = call.required("conv_type") + ":" + call.requiredId("peer_id");
        if ("no_disturbing".equals(call.param("tags"))) {
            muted(call).add(key);
        } else {
            muted(call).remove(key);
        }
        return new JsonObject();
    }
}
