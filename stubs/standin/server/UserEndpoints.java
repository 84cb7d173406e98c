// Stand-in for the app's server: not served by any registry; only the members the app calls, written from its callers.
package standin.server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * STAND-IN for the app server's login, session and user-info endpoints (part of {@link AppServer}).
 *
 * <ul>
 *   <li>USER_PHONE_CODE (phone): sends a 6-digit code; the stand-in's "SMS" is {@link Store#codes}
 *       and the console.</li>
 *   <li>USER_PHONE_LOGIN (phone, code[, country_code]): checks the code, creates the account on
 *       first login, opens a session; answers the login user model (uid, sid, first_regist,
 *       first_active, visitor, profile).</li>
 *   <li>USER_QQ_LOGIN (openid): the QQ account's user ("qq_accounts", created on first sign-in),
 *       with a new session; answers as USER_PHONE_LOGIN.</li>
 *   <li>USER_VISITOR_LOGIN (status): a new visitor account ("visitors": uid -> status) with a new
 *       session; answers as USER_PHONE_LOGIN, with visitor 1.</li>
 *   <li>USER_SESSION_CHECK (sid): the session's user, or error 401.</li>
 *   <li>USER_LOGOUT (sid): closes the session.</li>
 *   <li>SG_USER_INFO (id, else uid): the user's centre info {"profile":{...},
 *       "gsBusinessInfo":{"financial":{"gold"}} (the store's "coins"), "game" (the game room the user
 *       is in, when in one)}, "familyInfo":{...} (the
 *       user's family, when in one), "loverInfo":{uid, portrait, portrait_frame} (the user's lover of
 *       the table "lovers", when in a couple), "is_friend" and "black" (1: the asking user blocked them)}.</li>
 *   <li>SG_USER_NORMAL_INFO (sid): the caller's {"nick","portrait"}; a user without a portrait is
 *       offered the server's default one (a plain grey picture in the table "files").</li>
 *   <li>USER_PHONE_BIND (sid, step, phone, code): step 0 binds a first phone, step 1 checks the
 *       code sent to the bound phone and answers {"data":{"seqId"}}, step 2 moves the account to
 *       a new phone.</li>
 *   <li>USER_PROFILE_UPDATE (sid, profile: a JSON object of changed fields): writes the fields the
 *       server keeps (nick, portrait, gender, birthday, sign, location, match_group) to the caller;
 *       a gender once set stays (error 400).</li>
 *   <li>USERCENATER_ONLINE_HEART (uid, unit_type): the user is online; the table "online" keeps
 *       each user's last heartbeat (uid -> {time, unit_type}).; on the first beat the user's friends get the push
 *       "sg.user.online_notify" (uid, nick, portrait, gender, text, duration)</li>
 * </ul>
 */
final class UserEndpoints {

    static final String DEFAULT_PORTRAIT = "portrait_default.png";

    private UserEndpoints() {
    }

    static void register(AppServer server) {
        server.register("USER_PHONE_CODE", UserEndpoints::phoneCode)
                .register("USER_PHONE_LOGIN", UserEndpoints::phoneLogin)
                .register("USER_QQ_LOGIN", UserEndpoints::qqLogin)
                .register("USER_VISITOR_LOGIN", UserEndpoints::visitorLogin)
                .register("USER_SESSION_CHECK", UserEndpoints::sessionCheck)
                .register("USER_LOGOUT", UserEndpoints::logout)
                .register("SG_USER_INFO", UserEndpoints::userInfo)
                .register("SG_USER_NORMAL_INFO", call -> normalInfo(server, call))
                .register("USER_PHONE_BIND", UserEndpoints::phoneBind)
                .register("USER_PROFILE_UPDATE", UserEndpoints::profileUpdate)
                .register("USERCENATER_ONLINE_HEART", UserEndpoints::onlineHeart);
    }

    private static Object phoneCode(AppServer.Call call) throws AppServer.ApiError {
        String phone = phone(call);
        String code = call.store.newCode(phone);
        System.out.println("stand-in SMS to " + phone + ": " + code);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("phone", phone);
        return data;
    }

    private static Object phoneLogin(AppServer.Call call) throws AppServer.ApiError {
        String phone = phone(call);
        String code = call.required("code");
        if (!code.equals(call.store.codes.get(phone))) {
            throw new AppServer.ApiError(AppServer.ERR_PARAM, "验证码错误");
        }
        call.store.codes.remove(phone);
        boolean first = false;
        Long uid = call.store.phones.get(phone);
        if (uid == null) {
            uid = (Long) call.store.newUser().get("uid");
            call.store.phones.put(phone, uid);
            first = true;
        }
        return loginModel(call.store, uid, call.store.newSession(uid), first);
    }

    /** QQ sign-in: the account of a QQ open id ("qq_accounts": open id -> uid), created on first use. */
    private static Object qqLogin(AppServer.Call call) throws AppServer.ApiError {
        String openid = call.required("openid");
        Map<String, Object> accounts = call.store.table("qq_accounts");
        boolean first = false;
        Long uid;
        synchronized (accounts) {
            uid = (Long) accounts.get(openid);
            if (uid == null) {
                uid = (Long) call.store.newUser().get("uid");
                accounts.put(openid, uid);
                first = true;
            }
        }
        return loginModel(call.store, uid, call.store.newSession(uid), first);
    }

    private static Object visitorLogin(AppServer.Call call) throws AppServer.ApiError {
        String status = call.required("status");
        long uid = (Long) call.store.newUser().get("uid");
        call.store.table("visitors").put(String.valueOf(uid), status);
        return loginModel(call.store, uid, call.store.newSession(uid), true);
    }

    private static Object sessionCheck(AppServer.Call call) throws AppServer.ApiError {
        String sid = call.session();
        return loginModel(call.store, sessionUser(call, sid), sid, false);
    }

    private static Object logout(AppServer.Call call) throws AppServer.ApiError {
        String sid = call.session();
        sessionUser(call, sid);
        call.store.sessions.remove(sid);
        return new LinkedHashMap<String, Object>();
    }

    private static final java.util.List<String> PROFILE_FIELDS =
            java.util.Arrays.asList("nick", "portrait", "gender", "birthday", "sign", "location", "match_group");

    private static Object profileUpdate(AppServer.Call call) throws AppServer.ApiError {
        Map<String, Object> user = call.store.users.get(sessionUser(call, call.session()));
        com.google.gson.JsonObject changes;
        try {
            changes = com.google.gson.JsonParser.parseString(call.required("profile")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new AppServer.ApiError(AppServer.ERR_PARAM, "参数错误 profile");
        }
        Map<String, Object> next = new LinkedHashMap<>();
        for (Map.Entry<String, com.google.gson.JsonElement> e : changes.entrySet()) {
            if (!PROFILE_FIELDS.contains(e.getKey()) || e.getValue().isJsonNull()) {
                continue;
            }
            String v = e.getValue().getAsString();
            if ("gender".equals(e.getKey()) || "match_group".equals(e.getKey())) {
                int n;
                try {
                    n = Integer.parseInt(v.trim());
                } catch (NumberFormatException x) {
                    throw new AppServer.ApiError(AppServer.ERR_PARAM, "参数错误 " + e.getKey() + "=" + v);
                }
                Object had = user.get("gender");
                if ("gender".equals(e.getKey()) && had instanceof Number && ((Number) had).intValue() != 0
                        && ((Number) had).intValue() != n) {
                    throw new AppServer.ApiError(AppServer.ERR_PARAM, "性别设置后无法修改");
                }
                next.put(e.getKey(), n);
            } else {
                next.put(e.getKey(), v);
            }
        }
        user.putAll(next);
        return new LinkedHashMap<String, Object>();
    }

    private static Object onlineHeart(AppServer.Call call) throws AppServer.ApiError {
        long uid = call.requiredId("uid");
        if (!call.store.users.containsKey(uid)) {
            throw new AppServer.ApiError(AppServer.ERR_NOT_FOUND, "用户不存在");
        }
        Map<String, Object> beat = new LinkedHashMap<>();
        beat.put("time", System.currentTimeMillis());
        beat.put("unit_type", call.param("unit_type"));
        if (call.store.table("online").put(String.valueOf(uid), beat) == null) {
            // came online: the friends hear of it
            Map<String, Object> user = call.store.users.get(uid);
            com.google.gson.JsonObject push = new com.google.gson.JsonObject();
            push.addProperty("uid", uid);
            push.addProperty("nick", String.valueOf(user.get("nick")));
            push.addProperty("portrait", String.valueOf(user.get("portrait")));
            push.addProperty("gender", ((Number) user.get("gender")).intValue());
            push.addProperty("text", "上线了");
            push.addProperty("duration", 5);
            for (long friend : ContactEndpoints.friends(call.store, uid)) {
                LongLinkEndpoints.pushToUser(call.store, friend, "sg.user.online_notify", push);
            }
        }
        return new LinkedHashMap<String, Object>();
    }

    private static Object userInfo(AppServer.Call call) throws AppServer.ApiError {
        long id = call.param("id") != null ? call.requiredId("id") : call.requiredId("uid");
        Map<String, Object> user = call.store.users.get(id);
        if (user == null) {
            throw new AppServer.ApiError(AppServer.ERR_NOT_FOUND, "用户不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("profile", user);
        Object coins = call.store.table("coins").get(String.valueOf(id));
        Map<String, Object> financial = new LinkedHashMap<>();
        financial.put("gold", coins == null ? 0 : ((Number) coins).floatValue());
        Map<String, Object> business = new LinkedHashMap<>();
        business.put("financial", financial);
        Map<String, Object> game = GameEndpoints.gameOf(call.store, id);
        if (game != null) {
            business.put("game", game);
        }
        data.put("gsBusinessInfo", business);
        Object family = user.get("family_id") == null ? null
                : call.store.table("families").get(String.valueOf(user.get("family_id")));
        if (family != null) {
            Map<?, ?> f = (Map<?, ?>) family;
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("family_id", f.get("id"));
            info.put("name", f.get("name"));
            info.put("avatar", f.get("icon"));
            info.put("admin", f.get("patriarch"));
            info.put("level_v2", f.get("level"));
            info.put("exist", true);
            info.put("family", f.get("introduction"));
            info.put("total", String.valueOf(((java.util.List<?>) f.get("members")).size()));
            info.put("max_member", String.valueOf(f.get("member_limit")));
            data.put("familyInfo", info);
        }
        Long lover = RelationEndpoints.loverOf(call.store, id);
        if (lover != null) {
            data.put("loverInfo", RelationEndpoints.profile(call.store, lover));
        }
        Long viewer = viewer(call);
        if (viewer != null) {
            data.put("is_friend", ContactEndpoints.areFriends(call.store, viewer, id));
            data.put("black", ImEndpoints.blocks(call.store, viewer, id) ? 1 : 0);
        }
        return data;
    }

    /** The user asking (session, else uid), or null when the call names none. */
    private static Long viewer(AppServer.Call call) {
        try {
            return call.caller();
        } catch (AppServer.ApiError e) {
            return null;
        }
    }

    /** The caller's nick and portrait as the server keeps them. */
    private static Object normalInfo(AppServer server, AppServer.Call call) throws AppServer.ApiError {
        Map<String, Object> user = call.store.users.get(sessionUser(call, call.session()));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("nick", user == null ? "" : user.get("nick"));
        data.put("portrait", user == null ? "" : user.get("portrait"));
        if (user != null && "".equals(user.get("portrait"))) {
            call.store.table("files").putIfAbsent(DEFAULT_PORTRAIT, java.util.Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg=="));
            data.put("portrait", server.url() + UploadEndpoints.FILES + DEFAULT_PORTRAIT);
        }
        return data;
    }

    private static Object phoneBind(AppServer.Call call) throws AppServer.ApiError {
        long uid = sessionUser(call, call.session());
        String phone = phone(call);
        String code = call.required("code");
        if (!code.equals(call.store.codes.get(phone))) {
            throw new AppServer.ApiError(AppServer.ERR_PARAM, "验证码错误");
        }
        String step = call.required("step");
        String bound = phoneOf(call.store, uid);
        Map<String, Object> data = new LinkedHashMap<>();
        if ("1".equals(step)) {
            if (!phone.equals(bound)) {
                throw new AppServer.ApiError(AppServer.ERR_PARAM, "不是当前绑定的手机号");
            }
            Map<String, Object> seq = new LinkedHashMap<>();
            seq.put("seqId", call.store.newCode(bound + ":" + uid));
            data.put("data", seq);
        } else {
            Long other = call.store.phones.get(phone);
            if (other != null && other != uid) {
                throw new AppServer.ApiError(AppServer.ERR_PARAM, "手机号已被绑定");
            }
            if ("0".equals(step) && bound != null) {
                throw new AppServer.ApiError(AppServer.ERR_PARAM, "已绑定手机号");
            }
            if (bound != null) {
                call.store.phones.remove(bound);
            }
            call.store.phones.put(phone, uid);
        }
        call.store.codes.remove(phone);
        return data;
    }

    private static String phoneOf(Store store, long uid) {
        for (Map.Entry<String, Long> e : store.phones.entrySet()) {
            if (e.getValue() == uid) {
                return e.getKey();
            }
        }
        return null;
    }

    private static String phone(AppServer.Call call) throws AppServer.ApiError {
        String phone = call.required("phone");
        if (!phone.matches("\\d{5,15}")) {
            throw new AppServer.ApiError(AppServer.ERR_PARAM, "手机号格式错误");
        }
        return phone;
    }

    private static long sessionUser(AppServer.Call call, String sid) throws AppServer.ApiError {
        Long uid = sid == null ? null : call.store.sessions.get(sid);
        if (uid == null) {
            throw new AppServer.ApiError(AppServer.ERR_SESSION, "登录已失效，请重新登录");
        }
        return uid;
    }

    private static Map<String, Object> loginModel(Store store, long uid, String sid, boolean first) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", uid);
        data.put("sid", sid);
        data.put("first_regist", first);
        data.put("first_active", first);
        data.put("visitor", store.table("visitors").containsKey(String.valueOf(uid)) ? 1 : 0);
        if (phoneOf(store, uid) != null) {
            Map<String, Object> phone = new LinkedHashMap<>();
            phone.put("type", "phone");
            data.put("bind_info", new Object[]{phone});
        }
        data.put("profile", store.users.get(uid));
        return data;
    }
}
