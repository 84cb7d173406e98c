// Stand-in for the app's server: not served by any registry; only the members the app calls, written from its callers.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * STAND-IN for the app server's mall endpoints (part of {@link AppServer}). The caller is the
 * session's user ("sid"), else the "uid" parameter. Coins are kept per user in the store's table
 * "coins" (a new user has none); owned goods in the table "mall_bag".
 *
 * <ul>
 *   <li>SG_MALL_TAB_INFO (source): the caller's coins and the mall tabs; for the bag (source 2)
 *       the tabs of goods one can own (no wishing well).</li>
 *   <li>SG_MALL_GOODS_LIST (goods_type): the coins and the catalog goods of that type; a goods
 *       in the caller's bag is not for sale (can_buy 2, "已拥有"). Each goods' frame or animation
 *       (goods_url) is a placeholder file served under /files/.</li>
 *   <li>SG_MALL_BUY_GOODS (goods_type, goods_id, sku{price_type, price, timeout}): takes the
 *       price from the coins and puts the goods in the bag; error 50002 when the coins are short.</li>
 *   <li>SG_MALL_BAG_LIST (bag_prop, tab_type): the caller's goods of that type.</li>
 *   <li>SG_MALL_GOODS_DRESS (action dress/undress, props_id, goods_id = bag id): wears or takes
 *       off an owned item; wearing takes off the others of its type.</li>
 *   <li>SG_MALL_SEND_RING (propsId, goodsId, sender, recipient): gives an owned ring to another
 *       user; answers the sender's rings left.</li>
 *   <li>SG_MALL_WISHING_WELL_LIST: the activities of the table "mall_wish_well".</li>
 * </ul>
 */
final class MallEndpoints {

    static final int ERR_NO_COINS = 50002;

    private static final int DAY = 24 * 3600;
    private static final AtomicLong NEXT_BAG_ID = new AtomicLong(1);
    private static final List<Map<String, Object>> CATALOG = new ArrayList<>();
    private static final byte[] PLACEHOLDER = "placeholder: the SVGA stand-in plays no movie.\n".getBytes(StandardCharsets.UTF_8);

    static {
        goods(101, 1, "星光头像框", "头像框");
        goods(102, 1, "流光座驾", "座驾");
        goods(201, 2, "夜影狼人", "狼人皮肤");
        goods(401, 4, "初心对戒", "戒指");
    }

    private MallEndpoints() {
    }

    static void register(AppServer server) {
        server.register("SG_MALL_TAB_INFO", MallEndpoints::tabInfo)
                .register("SG_MALL_GOODS_LIST", call -> goodsList(server, call))
                .register("SG_MALL_BUY_GOODS", call -> buy(server, call))
                .register("SG_MALL_BAG_LIST", MallEndpoints::bagList)
                .register("SG_MALL_GOODS_DRESS", MallEndpoints::dress)
                .register("SG_MALL_SEND_RING", MallEndpoints::sendRing)
                .register("SG_MALL_WISHING_WELL_LIST", MallEndpoints::wishWell);
    }

    private static void goods(long id, int type, String name, String desc) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("can_buy", 1);
        g.put("goods_id", id);
        g.put("goods_type", type);
        g.put("goods_name", name);
        g.put("goods_desc", desc);
        g.put("goods_url", "");
        g.put("goods_cover", "");
        g.put("goods_tag", "");
        g.put("start_color", "#FF8A65");
        g.put("end_color", "#FF5252");
        g.put("skip_url", "");
        g.put("price_sku", Arrays.asList(sku("7天", 100, 7 * DAY), sku("永久", 1000, 0)));
        CATALOG.add(g);
    }

    private static Map<String, Object> sku(String desc, int price, long timeout) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("desc", desc);
        s.put("price", price);
        s.put("price_type", 1);
        s.put("timeout", timeout);
        s.put("is_show_time", timeout > 0);
        return s;
    }

    private static float coins(Store store, long uid) {
        Object n = store.table("coins").get(String.valueOf(uid));
        return n == null ? 0F : ((Number) n).floatValue();
    }

    private static Map<String, Object> coinInfo(Store store, long uid) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("num", coins(store, uid));
        c.put("coin_kind", "coin");
        c.put("history_num", coins(store, uid));
        return c;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> bag(Store store, long uid) {
        return (List<Map<String, Object>>) store.table("mall_bag")
                .computeIfAbsent(String.valueOf(uid), k -> new ArrayList<Map<String, Object>>());
    }

    /** A catalog goods as [uid] sees it: its frame file served here, and not for sale once owned. */
    private static Map<String, Object> shown(AppServer server, Store store, long uid, Map<String, Object> goods) {
        Map<String, Object> g = new LinkedHashMap<>(goods);
        String file = "goods_" + g.get("goods_id") + ".svga";
        store.table("files").putIfAbsent(file, PLACEHOLDER);
        g.put("goods_url", server.url() + UploadEndpoints.FILES + file);
        for (Map<String, Object> item : bag(store, uid)) {
            if (g.get("goods_id").equals(item.get("props_id"))) {
                Map<String, Object> owned = new LinkedHashMap<>();
                owned.put("desc", "已拥有");
                owned.put("color", "#FFFFFF");
                owned.put("back_color", "#999999");
                g.put("can_buy", 2);
                g.put("activity_info", owned);
            }
        }
        return g;
    }

    private static Map<String, Object> catalogGoods(long goodsId) throws AppServer.ApiError {
        for (Map<String, Object> g : CATALOG) {
            if (((Number) g.get("goods_id")).longValue() == goodsId) {
                return g;
            }
        }
        throw new AppServer.ApiError(AppServer.ERR_NOT_FOUND, "商品不存在");
    }

    private static Object tabInfo(AppServer.Call call) throws AppServer.ApiError {
        long uid = call.caller();
        List<Object> tabs = new ArrayList<>();
        String[] names = {"装扮", "皮肤", "许愿池", "戒指"};
        boolean bag = "2".equals(call.param("source"));
        for (int i = 0; i < names.length; i++) {
            if (bag && i == 2) {
                continue;
            }
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("tab_type", i + 1);
            t.put("name", names[i]);
            tabs.add(t);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("coin_info", coinInfo(call.store, uid));
        data.put("tab_info", tabs);
        return data;
    }

    private static Object goodsList(AppServer server, AppServer.Call call) throws AppServer.ApiError {
        long uid = call.caller();
        int type = (int) call.requiredId("goods_type");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> g : CATALOG) {
            if (((Number) g.get("goods_type")).intValue() == type) {
                list.add(shown(server, call.store, uid, g));
            }
        }
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("goods_type", type);
        group.put("tab", list.isEmpty() ? "" : ((Map<?, ?>) list.get(0)).get("goods_desc"));
        group.put("goods_list", list);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("coin_info", coinInfo(call.store, uid));
        data.put("goods_info", list.isEmpty() ? new ArrayList<>() : Arrays.asList(group));
        return data;
    }

    @SuppressWarnings("unchecked")
    private static Object buy(AppServer server, AppServer.Call call) throws AppServer.ApiError {
        long uid = call.caller();
        Map<String, Object> goods = catalogGoods(call.requiredId("goods_id"));
        JsonElement skuJson = call.body.get("sku");
        if (skuJson == null || !skuJson.isJsonObject()) {
            throw new AppServer.ApiError(AppServer.ERR_PARAM, "缺少参数 sku");
        }
        JsonObject want = skuJson.getAsJsonObject();
        Map<String, Object> chosen = null;
        for (Map<String, Object> s : (List<Map<String, Object>>) goods.get("price_sku")) {
            if (want.has("price") && want.has("timeout")
                    && ((Number) s.get("price")).intValue() == want.get("price").getAsInt()
                    && ((Number) s.get("timeout")).longValue() == want.get("timeout").getAsLong()) {
                chosen = s;
            }
        }
        if (chosen == null) {
            throw new AppServer.ApiError(AppServer.ERR_PARAM, "价格已变化");
        }
        float price = ((Number) chosen.get("price")).floatValue();
        synchronized (call.store) {
            float left = coins(call.store, uid);
            if (left < price) {
                throw new AppServer.ApiError(ERR_NO_COINS, "余额不足");
            }
            call.store.table("coins").put(String.valueOf(uid), left - price);
        }
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("goods_id", "b" + NEXT_BAG_ID.getAndIncrement());
        item.put("props_id", goods.get("goods_id"));
        item.put("timeout", chosen.get("timeout"));
        item.put("status", "undress");
        item.put("detail", shown(server, call.store, uid, goods));
        bag(call.store, uid).add(item);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("goods_id", item.get("goods_id"));
        data.put("props_id", item.get("props_id"));
        data.put("coin_info", coinInfo(call.store, uid));
        return data;
    }

    private static Map<String, Object> bagGroup(Store store, long uid, int type) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> item : bag(store, uid)) {
            Map<?, ?> detail = (Map<?, ?>) item.get("detail");
            if (((Number) detail.get("goods_type")).intValue() != type) {
                continue;
            }
            long timeout = ((Number) item.get("timeout")).longValue();
            Map<String, Object> row = new LinkedHashMap<>(item);
            row.put("dated_desc", timeout == 0 ? "永久" : (timeout / DAY) + "天");
            row.put("dated_col", "#999999");
            row.put("buz_data", item.get("status"));
            row.put("num_desc", "x1");
            row.put("num_desc_col", "#999999");
            list.add(row);
        }
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("goods_type", type);
        group.put("tab", "");
        group.put("goods_list", list);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", Arrays.asList(group));
        return data;
    }

    private static Object bagList(AppServer.Call call) throws AppServer.ApiError {
        return bagGroup(call.store, call.caller(), (int) call.requiredId("tab_type"));
    }

    private static Object dress(AppServer.Call call) throws AppServer.ApiError {
        long uid = call.caller();
        String action = call.required("action");
        if (!"dress".equals(action) && !"undress".equals(action)) {
            throw new AppServer.ApiError(AppServer.ERR_PARAM, "参数错误 action=" + action);
        }
        String id = call.required("goods_id");
        Map<String, Object> found = null;
        for (Map<String, Object> item : bag(call.store, uid)) {
            if (id.equals(item.get("goods_id"))) {
                found = item;
            }
        }
        if (found == null) {
            throw new AppServer.ApiError(AppServer.ERR_NOT_FOUND, "未拥有该物品");
        }
        Map<?, ?> detail = (Map<?, ?>) found.get("detail");
        if ("dress".equals(action)) {
            for (Map<String, Object> item : bag(call.store, uid)) {
                if (((Map<?, ?>) item.get("detail")).get("goods_type").equals(detail.get("goods_type"))) {
                    item.put("status", "undress");
                }
            }
        }
        found.put("status", action);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("action", action);
        data.put("goods_type", String.valueOf(detail.get("goods_type")));
        data.put("goods_id", id);
        data.put("goods_name", detail.get("goods_name"));
        data.put("goods_url", detail.get("goods_url"));
        return data;
    }

    private static Object sendRing(AppServer.Call call) throws AppServer.ApiError {
        long uid = call.caller();
        if (call.requiredId("sender") != uid) {
            throw new AppServer.ApiError(AppServer.ERR_PARAM, "只能赠送自己的戒指");
        }
        long recipient = call.requiredId("recipient");
        if (!call.store.users.containsKey(recipient)) {
            throw new AppServer.ApiError(AppServer.ERR_NOT_FOUND, "用户不存在");
        }
        String id = call.required("goodsId");
        Map<String, Object> ring = null;
        for (Map<String, Object> item : bag(call.store, uid)) {
            if (id.equals(item.get("goods_id"))
                    && ((Number) ((Map<?, ?>) item.get("detail")).get("goods_type")).intValue() == 4) {
                ring = item;
            }
        }
        if (ring == null) {
            throw new AppServer.ApiError(AppServer.ERR_NOT_FOUND, "未拥有该戒指");
        }
        bag(call.store, uid).remove(ring);
        ring.put("status", "undress");
        bag(call.store, recipient).add(ring);
        return bagGroup(call.store, uid, 4);
    }

    private static Object wishWell(AppServer.Call call) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("wishing_well_list", new ArrayList<>(call.store.table("mall_wish_well").values()));
        return data;
    }
}
