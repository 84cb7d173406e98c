// Stand-in for the app's server: not served by any registry; only the members the app calls, written from its callers.
package standin.server;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * STAND-IN for the app server's pay order endpoints (part of {@link AppServer}). Orders are kept
 * in the store's table "finance_orders" by order id. A new order is unpaid (order_state 0); only
 * a test's own call may mark it paid (state 1) in that table, as the pay provider's notice would.
 * The price levels are the table "finance_levels" (level id -> {coin_num, money in hundredths,
 * image_url}), the page's banners the table "finance_banners"; coins the mall's table "coins".
 *
 * <ul>
 *   <li>SG_FINANCE_PAYPAGE: the caller's coins (balance), the price levels (pay_level) and the
 *       banners (banner).</li>
 *   <li>SG_FINANCE_PAY (level_id, manner): makes an unpaid order for the caller and answers what
 *       the WeChat pay request needs (order_id, partnerid, prepayid, noncestr, timestamp, sign);
 *       a caller without the real-name check (the table "certification") is refused with
 *       100100, the code the recharge screens answer with the real-name dialog.</li>
 *   <li>SG_FINANCE_ORDER_STATUS (order_id): the order's state and its coins (num).</li>
 * </ul>
 */
final class FinanceEndpoints {

    private static final AtomicLong NEXT_ORDER = new AtomicLong(1);

    static final int ERR_NOT_CERTIFIED = 100100;

    private FinanceEndpoints() {
    }

    static void register(AppServer server) {
        server.register("SG_FINANCE_PAYPAGE", FinanceEndpoints::payPage)
                .register("SG_FINANCE_PAY", FinanceEndpoints::pay)
                .register("SG_FINANCE_ORDER_STATUS", FinanceEndpoints::orderStatus);
    }

    @SuppressWarnings("unchecked")
    private static Object payPage(AppServer.Call call) throws AppServer.ApiError {
        long uid = call.caller();
        Object coins = call.store.table("coins").get(String.valueOf(uid));
        java.util.List<Object> levels = new java.util.ArrayList<>();
        new java.util.TreeMap<>(call.store.table("finance_levels")).forEach((id, level) -> {
            Map<String, Object> row = new LinkedHashMap<>((Map<String, Object>) level);
            row.put("level_id", Long.parseLong(id));
            levels.add(row);
        });
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("balance", coins == null ? 0L : ((Number) coins).longValue());
        answer.put("pay_level", levels);
        answer.put("banner", new java.util.ArrayList<>(call.store.table("finance_banners").values()));
        return answer;
    }

    @SuppressWarnings("unchecked")
    private static Object pay(AppServer.Call call) throws AppServer.ApiError {
        long uid = call.caller();
        if (!call.store.table("certification").containsKey(String.valueOf(uid))) {
            throw new AppServer.ApiError(ERR_NOT_CERTIFIED, "当前账号未进行实名认证");
        }
        long level = call.requiredId("level_id");
        String manner = call.param("manner");
        long n = NEXT_ORDER.getAndIncrement();
        String orderId = "o" + n;
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("uid", uid);
        order.put("level_id", level);
        order.put("manner", manner == null ? "weixin" : manner);
        order.put("order_state", 0);
        Object levelRow = call.store.table("finance_levels").get(String.valueOf(level));
        order.put("num", levelRow == null ? 0 : ((Map<String, Object>) levelRow).getOrDefault("coin_num", 0));
        call.store.table("finance_orders").put(orderId, order);

        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("order_id", orderId);
        answer.put("partnerid", "standin");
        answer.put("prepayid", "prepay" + n);
        answer.put("noncestr", Long.toHexString(Double.doubleToLongBits(Math.random())));
        answer.put("timestamp", now);
        answer.put("sign", sign(orderId + "&" + answer.get("prepayid") + "&" + answer.get("noncestr") + "&" + now));
        return answer;
    }

    @SuppressWarnings("unchecked")
    private static Object orderStatus(AppServer.Call call) throws AppServer.ApiError {
        String orderId = call.required("order_id");
        Object order = call.store.table("finance_orders").get(orderId);
        if (order == null) {
            throw new AppServer.ApiError(AppServer.ERR_NOT_FOUND, "订单不存在");
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("order_id", orderId);
        answer.put("order_state", ((Map<String, Object>) order).get("order_state"));
        answer.put("num", ((Map<String, Object>) order).get("num"));
        return answer;
    }

    private static String sign(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
