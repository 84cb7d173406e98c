// Stand-in for the app's server: not served by any registry; only the members the app calls, written from its callers.
package standin.server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * STAND-IN for the app server's real-name check and youth mode (part of {@link AppServer}), per
 * signed-in user. Real names are kept in the store's table "certification", youth-mode passwords
 * in "youth_mode" (a user is in youth mode while a password is stored).
 *
 * <ul>
 *   <li>SG_USER_ID_CARD_CERTIFICATION (name, id_card): checks the id number's form (17 digits and
 *       a digit or X) and keeps it; answers masked_name, masked_id_card, certified_birthday.</li>
 *   <li>SG_USER_ID_CARD_CERTIFICATION_GET: the kept check, or empty fields.</li>
 *   <li>SG_USER_YOUNG_STATE: {"state": 1 on, 0 off}.</li>
 *   <li>SG_USER_YOUNG_START (password): youth mode on with that password.</li>
 *   <li>SG_USER_YOUNG_CLOSE (password): youth mode off when the password is the one set.</li>
 *   <li>SG_MATCH_GROUP_SET_CHECK (match_group): the grown-ups' group (20) needs the real-name check
 *       first (group_type 1); otherwise the caller's match_group is set (group_type 0).</li>
 * </ul>
 */
final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register(AppServer server) {
        server.register("SG_USER_ID_CARD_CERTIFICATION", AccountEndpoints::certify)
                .register("SG_USER_ID_CARD_CERTIFICATION_GET", AccountEndpoints::certification)
                .register("SG_USER_YOUNG_STATE", AccountEndpoints::youthState)
                .register("SG_USER_YOUNG_START", AccountEndpoints::youthStart)
                .register("SG_USER_YOUNG_CLOSE", AccountEndpoints::youthClose)
                .register("SG_MATCH_GROUP_SET_CHECK", AccountEndpoints::matchGroupCheck);
    }

    private static String caller(AppServer.Call call) throws AppServer.ApiError {
        return String.valueOf(call.caller());
    }

    private static Object certify(AppServer.Call call) throws AppServer.ApiError {
        String uid = caller(call);
        String name = call.required("name").trim();
        String idCard = call.required("id_card").trim().toUpperCase();
        if (name.isEmpty() || !idCard.matches("\\d{17}[\\dX]")) {
            throw new AppServer.ApiError(AppServer.ERR_PARAM, "身份信息有误，请重新输入");
        }
        Map<String, Object> checked = new LinkedHashMap<>();
        checked.put("masked_name", name.charAt(0) + stars(name.length() - 1));
        checked.put("masked_id_card", idCard.substring(0, 4) + stars(10) + idCard.substring(14));
        checked.put("certified_birthday", idCard.substring(6, 10) + "-" + idCard.substring(10, 12) + "-" + idCard.substring(12, 14));
        call.store.table("certification").put(uid, checked);
        return checked;
    }

    private static Object matchGroupCheck(AppServer.Call call) throws AppServer.ApiError {
        long uid = call.caller();
        int group;
        try {
            group = Integer.parseInt(call.required("match_group").trim());
        } catch (NumberFormatException e) {
            throw new AppServer.ApiError(AppServer.ERR_PARAM, "参数错误 match_group");
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        if (group == 20 && !call.store.table("certification").containsKey(String.valueOf(uid))) {
            answer.put("group_type", 1);
            return answer;
        }
        Map<String, Object> user = call.store.users.get(uid);
        if (user != null) {
            user.put("match_group", group);
        }
        answer.put("group_type", 0);
        return answer;
    }

    private static String stars(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append('*');
        }
        return b.toString();
    }

    private static Object certification(AppServer.Call call) throws AppServer.ApiError {
        Object checked = call.store.table("certification").get(caller(call));
        if (checked != null) {
            return checked;
        }
        Map<String, Object> none = new LinkedHashMap<>();
        none.put("masked_name", null);
        none.put("masked_id_card", null);
        none.put("certified_birthday", null);
        return none;
    }

    private static Object youthState(AppServer.Call call) throws AppServer.ApiError {
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("state", call.store.table("youth_mode").containsKey(caller(call)) ? 1 : 0);
        return state;
    }

    private static String password(AppServer.Call call) throws AppServer.ApiError {
        String password = call.required("password");
        if (!password.matches("\\d{4}")) {
            throw new AppServer.ApiError(AppServer.ERR_PARAM, "请输入4位数字密码");
        }
        return password;
    }

    private static Object youthStart(AppServer.Call call) throws AppServer.ApiError {
        call.store.table("youth_mode").put(caller(call), password(call));
        return null;
    }

    private static Object youthClose(AppServer.Call call) throws AppServer.ApiError {
        String uid = caller(call);
        String password = password(call);
        if (!password.equals(call.store.table("youth_mode").get(uid))) {
            throw new AppServer.ApiError(AppServer.ERR_PARAM, "密码错误");
        }
        call.store.table("youth_mode").remove(uid);
        return null;
    }
}
