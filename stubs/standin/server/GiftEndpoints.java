// Stand-in for the app's server: not served by any registry; only the members the app calls, written from its callers.
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * STAND-IN for the app server's gift endpoints (part of {@link AppServer}). The gift catalogue is
 * the store's table "gifts" (gift id -> the gift's fields as the app reads them: id, name,
 * currency_num, receiver_exp, gift_type, icons, resource ...); coin balances are the table
 * "coins" (uid -> number of coins).
 *
 * <ul>
 *   <li>SG_GIFTWALL_FIRST_SCREEN (buz_type): the gift wall, every gift of the catalogue by id.</li>
 *   <li>SG_GIFTWALL_RESOURCES_BY_VERSION (version): the gift resources newer than that version, from
 *       the table "gift_resources" (id -> {id, name, res_url, res_md5, path: its version, compress}).</li>
 *   <li>SG_SENDGIFT_BUZ_SEND_V1 (gift_id, sender, recipient ...): takes the gift's price from the
 *       sender's coins, adds the gift to the recipient's received gifts (table "gifts_received",
 *       uid -> gift ids; its record in "gift_records", see {@link RelationEndpoints}) and answers the sender's coin info; an unknown gift or too few coins is
 *       refused. A gift marked "broadcast" is told to every user on the long link
 *       ("sg.gift.global.broadcast": who sent which gift to whom); a gift sent in a room (room_id)
 *       is told to the room's members ("socialgame.live.gift_msg", with the gift's resource); one
 *       sent in a chat (im_type 1 or 2) is told there as a gift message (see {@link #tellChat}).</li>
 *   <li>SOCIALGAME_BAG_ITEMS: the caller's gift bag; SOCIALGAME_BAG_SENDGIFT: sends from it (see
 *       {@link #sendBagGift}).</li>
 * </ul>
 */
final class GiftEndpoints {

    static final int ERR_NO_COINS = 1001;
    static final long WALL_ID = 1L;

    private GiftEndpoints() {
    }

    static void register(AppServer server) {
        server.register("SG_GIFTWALL_FIRST_SCREEN", GiftEndpoints::wall)
                .register("SG_GIFTWALL_RESOURCES_BY_VERSION", GiftEndpoints::resourcesByVersion)
                .register("SG_SENDGIFT_BUZ_SEND_V1", GiftEndpoints::sendGift)
                .register("SOCIALGAME_BAG_ITEMS", GiftEndpoints::bagItems)
                .register("SOCIALGAME_BAG_SENDGIFT", GiftEndpoints::sendBagGift);
    }

    private static Object wall(AppServer.Call call) {
        List<Object> gifts = new ArrayList<>(new TreeMap<>(call.store.table("gifts")).values());
        Map<String, Object> wall = new LinkedHashMap<>();
        wall.put("id", WALL_ID);
        wall.put("gifts", gifts);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("default_wall", wall);
        return data;
    }

    @SuppressWarnings("unchecked")
    private static Object sendGift(AppServer.Call call) throws AppServer.ApiError {
        String giftId = call.required("gift_id");
        long sender = call.requiredId("sender");
        long recipient = call.requiredId("recipient");
        Map<String, Object> gift = (Map<String, Object>) call.store.table("gifts").get(giftId);
        if (gift == null) {
            throw new AppServer.ApiError(AppServer.ERR_NOT_FOUND, "礼物不存在");
        }
        long price = ((Number) gift.get("currency_num")).longValue();
        Map<String, Object> coins = call.store.table("coins");
        synchronized (coins) {
            long left = coins.containsKey(String.valueOf(sender))
                    ? ((Number) coins.get(String.valueOf(sender))).longValue() : 0L;
            if (left < price) {
                throw new AppServer.ApiError(ERR_NO_COINS, "余额不足");
            }
            coins.put(String.valueOf(sender), left - price);
            Map<String, Object> spent = call.store.table("coins_spent");
            long history = spent.containsKey(String.valueOf(sender))
                    ? ((Number) spent.get(String.valueOf(sender))).longValue() : 0L;
            spent.put(String.valueOf(sender), history + price);
            Map<String, Object> received = call.store.table("gifts_received");
            List<Object> gifts = (List<Object>) received.computeIfAbsent(String.valueOf(recipient), k -> new ArrayList<>());
            gifts.add(Long.valueOf(giftId));
            RelationEndpoints.recordGift(call.store, sender, recipient, giftId, 1);
            Map<String, Object> coinInfo = new LinkedHashMap<>();
            coinInfo.put("uid", sender);
            coinInfo.put("coin_kind", "gold");
            coinInfo.put("num", left - price);
            coinInfo.put("history_num", history + price);
            if (Boolean.TRUE.equals(gift.get("broadcast"))) {
                broadcast(call.store, gift, sender, recipient);
            }
            String room = call.param("room_id");
            if (room != null && !room.isEmpty()) {
                tellRoom(call.store, room, gift, sender, recipient);
            }
            tellChat(call, gift, sender, recipient, 1);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("coin_info", coinInfo);
            return data;
        }
    }

    /** The user's gift bag: the table "gift_bag" (uid -> [{gift_id, props_id, goods_id, num}]). */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> bag(Store store, long uid) {
        return (List<Map<String, Object>>) store.table("gift_bag").computeIfAbsent(String.valueOf(uid), k -> new ArrayList<>());
    }

    /** The bag as the app reads it: {"items":[{detail: the gift, props_id, goods_id, num}]}. */
    private static Object bagOf(Store store, long uid) {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> item : bag(store, uid)) {
            Map<String, Object> shown = new LinkedHashMap<>(item);
            shown.put("detail", store.table("gifts").get(String.valueOf(item.get("gift_id"))));
            items.add(shown);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("items", items);
        return data;
    }

    private static Object bagItems(AppServer.Call call) throws AppServer.ApiError {
        return bagOf(call.store, call.caller());
    }

    /**
     * SOCIALGAME_BAG_SENDGIFT (props_id, num, sender, recipient ...): takes num of the bag item
     * from the sender's bag (an item used up goes), gives the gift to the recipient and answers the
     * sender's bag; too few of the item is refused.
     */
    private static Object sendBagGift(AppServer.Call call) throws AppServer.ApiError {
        long sender = call.requiredId("sender");
        long recipient = call.requiredId("recipient");
        String props = call.required("props_id");
        long num = Math.max(1L, call.requiredId("num"));
        List<Map<String, Object>> bag = bag(call.store, sender);
        synchronized (bag) {
            Map<String, Object> item = null;
            for (Map<String, Object> each : bag) {
                if (props.equals(String.valueOf(each.get("props_id")))) {
                    item = each;
                }
            }
            long have = item == null ? 0L : ((Number) item.get("num")).longValue();
            if (have < num) {
                throw new AppServer.ApiError(ERR_NO_COINS, "背包礼物不足");
            }
            if (have == num) {
                bag.remove(item);
            } else {
                item.put("num", have - num);
            }
            String giftId = String.valueOf(item.get("gift_id"));
            @SuppressWarnings("unchecked")
            List<Object> gifts = (List<Object>) call.store.table("gifts_received")
                    .computeIfAbsent(String.valueOf(recipient), k -> new ArrayList<>());
            for (long i = 0; i < num; i++) {
                gifts.add(Long.valueOf(giftId));
            }
            RelationEndpoints.recordGift(call.store, sender, recipient, giftId, (int) num);
            tellChat(call, (Map<String, Object>) call.store.table("gifts").get(giftId), sender, recipient, num);
        }
        return bagOf(call.store, sender);
    }

    /** Pushes the gift notice to every user: "sender 送给 recipient gift", with the gift's picture. */
    private static void broadcast(Store store, Map<String, Object> gift, long sender, long recipient) {
        com.google.gson.JsonObject text = new com.google.gson.JsonObject();
        text.addProperty("type", 1);
        text.addProperty("msg", nick(store, sender) + " 送给 " + nick(store, recipient) + " " + gift.get("name"));
        text.addProperty("cl", "#FFFFFF");
        text.addProperty("is_bold", 0);
        com.google.gson.JsonArray content = new com.google.gson.JsonArray();
        content.add(text);
        com.google.gson.JsonObject image = new com.google.gson.JsonObject();
        Object icons = gift.get("icons");
        if (icons instanceof List && !((List<?>) icons).isEmpty() && ((List<?>) icons).get(0) instanceof Map) {
            image.addProperty("url", String.valueOf(((Map<?, ?>) ((List<?>) icons).get(0)).get("url_3x")));
        }
        com.google.gson.JsonObject notice = new com.google.gson.JsonObject();
        notice.addProperty("gift_id", ((Number) gift.get("id")).longValue());
        notice.addProperty("sender_id", sender);
        notice.addProperty("receive_id", recipient);
        notice.addProperty("type", gift.get("gift_type") instanceof Number ? ((Number) gift.get("gift_type")).intValue() : 0);
        notice.addProperty("has_button", false);
        notice.add("image_info", image);
        notice.add("content", content);
        for (long uid : store.users.keySet()) {
            LongLinkEndpoints.pushToUser(store, uid, "sg.gift.global.broadcast", notice);
        }
    }

    /** Tells a room's members of a gift sent there: sender, receiver, "送给 receiver" and the gift's resource. */
    private static void tellRoom(Store store, String room, Map<String, Object> gift, long sender, long recipient) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        com.google.gson.JsonObject text = new com.google.gson.JsonObject();
        text.addProperty("type", 1);
        text.addProperty("cl", "#FFE38C");
        text.addProperty("msg", "送给" + nick(store, recipient));
        com.google.gson.JsonArray content = new com.google.gson.JsonArray();
        content.add(text);
        com.google.gson.JsonObject notice = new com.google.gson.JsonObject();
        notice.add("from", person(store, sender));
        notice.add("to_user", person(store, recipient));
        notice.add("c", content);
        notice.add("resource", gson.toJsonTree(gift.get("resource")));
        LongLinkEndpoints.pushToRoom(store, room, "socialgame.live.gift_msg", notice);
    }

    /** A user as a message names them: uid, nick and portrait. */
    static com.google.gson.JsonObject person(Store store, long uid) {
        Map<String, Object> user = store.users.get(uid);
        com.google.gson.JsonObject person = new com.google.gson.JsonObject();
        person.addProperty("uid", uid);
        person.addProperty("nick", nick(store, uid));
        person.addProperty("portrait", user == null || user.get("portrait") == null ? "" : String.valueOf(user.get("portrait")));
        return person;
    }

    /**
     * A gift sent in a chat (im_type 1: to the recipient; 2: in the group group_id) is told there
     * as a gift message (content type 22): "送给", the recipient, the charm it brings, the gift's picture.
     */
    @SuppressWarnings("unchecked")
    private static void tellChat(AppServer.Call call, Map<String, Object> gift, long sender, long recipient, long num)
            throws AppServer.ApiError {
        String imType = call.param("im_type");
        if (gift == null || !"1".equals(imType) && !"2".equals(imType)) {
            return;
        }
        com.google.gson.JsonArray c = new com.google.gson.JsonArray();
        long charm = gift.get("receiver_exp") instanceof Number ? ((Number) gift.get("receiver_exp")).longValue() * num : 0L;
        for (String[] part : new String[][]{{"送给", "#999999"}, {nick(call.store, recipient), "#FF7A45"}, {"魅力+" + charm, "#999999"}}) {
            com.google.gson.JsonObject text = new com.google.gson.JsonObject();
            text.addProperty("msg", part[0]);
            text.addProperty("cl", part[1]);
            c.add(text);
        }
        com.google.gson.JsonObject content = new com.google.gson.JsonObject();
        Object icons = gift.get("icons");
        if (icons instanceof List && !((List<?>) icons).isEmpty() && ((List<?>) icons).get(0) instanceof Map) {
            Map<String, Object> icon = (Map<String, Object>) ((List<?>) icons).get(0);
            content.addProperty("gift_icon_2x", String.valueOf(icon.containsKey("url_2x") ? icon.get("url_2x") : icon.get("url_3x")));
        }
        content.add("c", c);
        boolean single = "1".equals(imType);
        java.util.Set<Long> group = single ? null : ImEndpoints.data(call.store).members.get(call.requiredId("group_id"));
        if (!single && (group == null || !group.contains(sender))) {
            return; // the gift is given; a group the sender is not in gets no message
        }
        ImEndpoints.post(call.store, sender, single ? ImEndpoints.PRIVATE : ImEndpoints.GROUP,
                single ? recipient : call.requiredId("group_id"), 22, content,
                person(call.store, sender), single ? person(call.store, recipient) : null, 0L);
    }

    private static String nick(Store store, long uid) {
        Map<String, Object> user = store.users.get(uid);
        return user == null ? String.valueOf(uid) : String.valueOf(user.get("nick"));
    }

    private static Object resourcesByVersion(AppServer.Call call) throws AppServer.ApiError {
        long version;
        try {
            version = Long.parseLong(call.required("version"));
        } catch (NumberFormatException e) {
            throw new AppServer.ApiError(AppServer.ERR_PARAM, "参数错误 version");
        }
        java.util.List<Object> newer = new java.util.ArrayList<>();
        for (Object value : call.store.table("gift_resources").values()) {
            Object path = ((Map<?, ?>) value).get("path");
            if (path != null && Long.parseLong(String.valueOf(path)) > version) {
                newer.add(value);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", newer);
        return data;
    }
}
