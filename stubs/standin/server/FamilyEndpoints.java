// Stand-in for the app's server: not served by any registry; only the members the app calls, written from its callers.
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * STAND-IN for the app server's family endpoints (part of {@link AppServer}). Families are the
 * store's table "families" (family id -> its fields: id, name, icon, introduction, patriarch,
 * owner, is_audit, level, member_limit, members (uid list), applicants (uid list)); a user's family
 * stands in its profile as family_id and identity (3: the chief, 1: a member). The caller is the
 * session's user ("sid"), else the "uid" parameter.
 *
 * <ul>
 *   <li>SG_FAMILY_CONFIG: the price of a new family, {@code expend} {cur_price, origin_price,
 *       discount}, from the store's table "family_config" (unset: {@link #PRICE}, no discount).</li>
 *   <li>SG_FAMILY_DONATE_CONFIG: the donate dialog's amounts, {@code expend} {Official (the dialog's
 *       notice), Taps [{Id, Price, Type}]}, from the store's table "family_donate_config" (unset:
 *       {@link #DONATE_PRICES}).</li>
 *   <li>SG_FAMILY_CREATE_CHECK (name): refused when the caller already has a family, or the name
 *       is blank, longer than 10 characters or taken.</li>
 *   <li>SG_FAMILY_CREATE (name, icon, introduction, price, is_audit): the same checks; a price
 *       other than the configured one is refused ({@link #ERR_PRICE}); then takes the price in
 *       coins from the caller (too few: {@link #ERR_NO_COINS}, the app opens recharge) and
 *       makes the caller the chief; answers family_id.</li>
 *   <li>SG_FAMILY_SEARCH (keyword, page): families whose name holds the keyword or whose id is it,
 *       {@link #PAGE} a page from page 1, with has_more.</li>
 *   <li>SG_FAMILY_RECOMMEND_LIST (type, offset, limit): type 0 the families with room left, newest
 *       first; 1 all families by this week's activity ("weekly_active"); 2 by all-time activity
 *       ("active"); limit rows from offset, with has_more.</li>
 *   <li>SG_FAMILY_INFO (family_id, offset, limit): the family's card (with its level picture under
 *       /files/, its ranks by this week's and all-time activity, its funds, and the activity its
 *       next level needs, {@link #LEVEL_ACTIVE}; -1 at the top level), whether the caller waits for
 *       approval (applied), and limit of its members from offset, the chief first, with has_more.</li>
 *   <li>SG_FAMILY_APPLY_LIST (family_id, offset, limit), for the family's chief, deputies and elders:
 *       whether joining needs approval (is_audit) and limit of its applicants from offset.</li>
 *   <li>SG_FAMILY_APPLY_ANSWER (family_id, target_uid, type 2 agree / 3 refuse), for the same: takes the
 *       applicant off the list; agreeing makes them a member (refused when the family is full or
 *       they joined another family meanwhile).</li>
 *   <li>SG_FAMILY_DONATE (family_id, coins), for the family's members: takes the coins from the
 *       caller (too few: {@link #ERR_NO_COINS}) into the family's funds ("money").</li>
 *   <li>SG_FAMILY_TASK_LIST (family_id), for its members: the day's top row (the family's funds
 *       "money", activity "active", today's activity "today_active", and its boxes from the store's
 *       table "family_boxes" (id -> id, count, capital): 2 opened by the caller today
 *       ("family_box_open"), 1 when today's activity reached the box's count, else 0) and the tasks
 *       of the table "family_tasks" (id -> id, title, subtitle, schema, active, capital, rewards)
 *       with the caller's state from "family_task_state" ("uid:task": 1 to do, 3 done, 2 claimed).</li>
 *   <li>SG_FAMILY_TASK_RECEIVE (task_id): a done task's reward: the task's activity and funds go to
 *       the caller's family, and the task is claimed; refused unless done.</li>
 *   <li>SG_FAMILY_BOX_OPEN (family_id, box_id): opens a box whose count today's activity reached,
 *       once a day per member; its capital goes to the family's funds.</li>
 *   <li>SG_FAMILY_SETTING_SAVE (family_id, name, icon, introduction), for the family's chief and
 *       deputies: the same name checks as a new family (its own name stays allowed); keeps the three.</li>
 *   <li>SG_FAMILY_APPLY (family_id): joins at once (state 1) or, when the family audits, waits
 *       among its applicants (state 2); refused for a member of a family or a full family.</li>
 *   <li>SG_FAMILY_MEMBER_LIST (family_id, offset, limit, sort), for its members: the chief, then
 *       limit of the other members from offset, by this week's activity (sort 0) or donations
 *       (sort 1), each with its rank, whether it is signed in (online), and this week's and
 *       all-time activity and donations ("family_member_stats", "family:uid"), with has_more.</li>
 *   <li>SG_FAMILY_MEMBER_REMOVE (family_id, target_uid): the chief removes anyone else, a deputy
 *       members and elders.</li>
 *   <li>SG_FAMILY_MEMBER_LEVEL (family_id, target_uid, identity): the chief makes a member a
 *       deputy (2), an elder (4) or back a member (1), or hands the family over (3: the caller
 *       becomes a member); a deputy makes members elders and elders members. Elders only while
 *       SG_FAMILY_LEVEL_CONFIG's elder is 1 (the table "family_level_config", unset: 1).</li>
 *   <li>SG_FAMILY_REMIND (family_id), for its members: the tip bar with the caller's rank: state 1
 *       when the family's activity reached its next level's mark, 2 when it is full, else 0.</li>
 *   <li>SG_FAMILY_REMIND_OWNER (family_id, type): a member tells the chief of the tip (kept in
 *       "family_owner_remind", once per member and tip).</li>
 *   <li>SG_FAMILY_UPGRADE_INFO (family_id), SG_FAMILY_UPGRADE (family_id): what the next level
 *       costs from the family's funds ({@link #UPGRADE_CAPITAL}); the chief or a deputy pays it
 *       once the activity mark is reached, and the family rises a level with
 *       {@link #LEVEL_MEMBERS} more places.</li>
 *   <li>SG_FAMILY_FIGHTING (family_id), for its members: the refuel bag, {@link #FIGHTING_PRICE}
 *       coins of the caller (too few: {@link #ERR_NO_COINS}) for {@link #FIGHTING_ACTIVE} of the
 *       family's activity and the caller's.</li>
 *   <li>SG_FAMILY_AUDIT_SWITCH (family_id, state: what the caller shows, 1 approval on, 2 off), for
 *       the chief, deputies and elders: turns approval the other way (is_audit).</li>
 * </ul>
 * A user who joins, is agreed to, is removed or changes rank is told over the long link
 * ("socialgame.identity_change"), as the app keeps its own family and rank from that message.
 */
final class FamilyEndpoints {

    static final int ERR_NO_COINS = 50002;
    static final int ERR_STATE = 409;
    static final int PAGE = 20;
    static final int MEMBER_LIMIT = 50;
    static final int PRICE = 1000;
    static final int ERR_PRICE = 50003;
    /** The donate dialog's amounts in coins when the store configures none. */
    static final int[] DONATE_PRICES = {50, 100, 500};
    /** The all-time activity each level (from 1) needs to reach the next one; the last level has none. */
    static final long[] LEVEL_ACTIVE = {1000, 5000, 20000, 50000, 100000};
    /** The funds each level (from 1) costs to rise to the next one. */
    static final long[] UPGRADE_CAPITAL = {500, 2000, 5000, 10000, 20000};
    /** The places a family gains with each level. */
    static final int LEVEL_MEMBERS = 10;
    static final long FIGHTING_PRICE = 100;
    static final long FIGHTING_ACTIVE = 100;

    private FamilyEndpoints() {
    }

    static void register(AppServer server) {
        server.register("SG_FAMILY_CONFIG", FamilyEndpoints::config)
                .register("SG_FAMILY_DONATE_CONFIG", FamilyEndpoints::donateConfig)
                .register("SG_FAMILY_CREATE_CHECK", FamilyEndpoints::createCheck)
                .register("SG_FAMILY_CREATE", FamilyEndpoints::create)
                .register("SG_FAMILY_SEARCH", FamilyEndpoints::search)
                .register("SG_FAMILY_RECOMMEND_LIST", FamilyEndpoints::recommend)
                .register("SG_FAMILY_INFO", FamilyEndpoints::info)
                .register("SG_FAMILY_APPLY_LIST", FamilyEndpoints::applications)
                .register("SG_FAMILY_APPLY_ANSWER", FamilyEndpoints::answer)
                .register("SG_FAMILY_APPLY", FamilyEndpoints::apply)
                .register("SG_FAMILY_SETTING_SAVE", FamilyEndpoints::saveSetting)
                .register("SG_FAMILY_DONATE", FamilyEndpoints::donate)
                .register("SG_FAMILY_TASK_LIST", FamilyEndpoints::tasks)
                .register("SG_FAMILY_TASK_RECEIVE", FamilyEndpoints::receive)
                .register("SG_FAMILY_BOX_OPEN", FamilyEndpoints::openBox)
                .register("SG_FAMILY_MEMBER_LIST", FamilyEndpoints::members)
                .register("SG_FAMILY_MEMBER_REMOVE", FamilyEndpoints::removeMember)
                .register("SG_FAMILY_MEMBER_LEVEL", FamilyEndpoints::setLevel)
                .register("SG_FAMILY_LEVEL_CONFIG", FamilyEndpoints::levelConfig)
                .register("SG_FAMILY_REMIND", FamilyEndpoints::remind)
                .register("SG_FAMILY_REMIND_OWNER", FamilyEndpoints::remindOwner)
                .register("SG_FAMILY_UPGRADE_INFO", FamilyEndpoints::upgradeInfo)
                .register("SG_FAMILY_UPGRADE", FamilyEndpoints::upgrade)
                .register("SG_FAMILY_FIGHTING", FamilyEndpoints::fighting)
                .register("SG_FAMILY_AUDIT_SWITCH", FamilyEndpoints::switchAudit);
    }

    static Map<String, Object> user(AppServer.Call call, long uid) throws AppServer.ApiError {
        Map<String, Object> user = call.store.users.get(uid);
        if (user == null) {
            throw new AppServer.ApiError(AppServer.ERR_NOT_FOUND, "用户不存在");
        }
        return user;
    }

    private static void checkNoFamily(Map<String, Object> user) throws AppServer.ApiError {
        Object fid = user.get("family_id");
        if (fid != null && ((Number) fid).longValue() > 0) {
            throw new AppServer.ApiError(ERR_STATE, "你已加入家族");
        }
    }

    @SuppressWarnings("unchecked")
    private static String checkName(AppServer.Call call) throws AppServer.ApiError {
        String name = call.required("name");
        if (name.length() > 10) {
            throw new AppServer.ApiError(AppServer.ERR_PARAM, "家族名称不能超过10个字");
        }
        for (Object f : call.store.table("families").values()) {
            if (name.equals(((Map<String, Object>) f).get("name"))) {
                throw new AppServer.ApiError(ERR_STATE, "家族名称已存在");
            }
        }
        return name;
    }

    /** The configured price of a new family: cur_price, origin_price, discount. */
    private static Map<String, Object> price(AppServer.Call call) {
        Map<String, Object> config = call.store.table("family_config");
        Map<String, Object> expend = new LinkedHashMap<>();
        expend.put("cur_price", config.getOrDefault("cur_price", PRICE));
        expend.put("origin_price", config.getOrDefault("origin_price", config.getOrDefault("cur_price", PRICE)));
        expend.put("discount", config.getOrDefault("discount", ""));
        return expend;
    }

    private static Object config(AppServer.Call call) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("expend", price(call));
        return data;
    }

    private static Object donateConfig(AppServer.Call call) {
        Map<String, Object> config = call.store.table("family_donate_config");
        List<Object> taps = new ArrayList<>();
        Object prices = config.get("prices");
        if (prices instanceof List) {
            taps.addAll((List<?>) prices);
        } else {
            for (int price : DONATE_PRICES) {
                taps.add(price);
            }
        }
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < taps.size(); i++) {
            Map<String, Object> tap = new LinkedHashMap<>();
            tap.put("Id", i + 1);
            tap.put("Price", taps.get(i));
            tap.put("Type", 1);
            rows.add(tap);
        }
        Map<String, Object> expend = new LinkedHashMap<>();
        expend.put("Official", config.getOrDefault("official", ""));
        expend.put("Taps", rows);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("expend", expend);
        return data;
    }

    private static Object createCheck(AppServer.Call call) throws AppServer.ApiError {
        long uid = call.caller();
        checkNoFamily(user(call, uid));
        checkName(call);
        return new LinkedHashMap<String, Object>();
    }

    private static Object create(AppServer.Call call) throws AppServer.ApiError {
        long uid = call.caller();
        Map<String, Object> families = call.store.table("families");
        synchronized (families) {
            Map<String, Object> user = user(call, uid);
            checkNoFamily(user);
            String name = checkName(call);
            String icon = call.required("icon");
            long price = Long.parseLong(call.required("price"));
            if (price != ((Number) price(call).get("cur_price")).longValue()) {
                throw new AppServer.ApiError(ERR_PRICE, "家族价格已变化");
            }
            Map<String, Object> coins = call.store.table("coins");
            synchronized (coins) {
                Object n = coins.get(String.valueOf(uid));
                long left = n == null ? 0L : ((Number) n).longValue();
                if (left < price) {
                    throw new AppServer.ApiError(ERR_NO_COINS, "余额不足");
                }
                coins.put(String.valueOf(uid), left - price);
            }
            long id = 1000L + families.size() + 1;
            List<Object> members = new ArrayList<>();
            members.add(uid);
            Map<String, Object> family = new LinkedHashMap<>();
            family.put("id", id);
            family.put("name", name);
            family.put("icon", icon);
            family.put("introduction", call.param("introduction") == null ? "" : call.param("introduction"));
            family.put("patriarch", user.get("nick"));
            family.put("owner", uid);
            family.put("is_audit", "1".equals(call.param("is_audit")) ? 1 : 0);
            family.put("level", 1);
            family.put("member_limit", MEMBER_LIMIT);
            family.put("members", members);
            family.put("applicants", new ArrayList<Object>());
            families.put(String.valueOf(id), family);
            user.put("family_id", id);
            user.put("identity", 3);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("family_id", id);
            data.put("state", 1);
            return data;
        }
    }

    @SuppressWarnings("unchecked")
    private static Object search(AppServer.Call call) throws AppServer.ApiError {
        String keyword = call.required("keyword").toLowerCase(Locale.ROOT);
        int page = call.param("page") == null ? 1 : Math.max(1, Integer.parseInt(call.param("page")));
        List<Object> found = new ArrayList<>();
        for (Object f : new TreeMap<>(call.store.table("families")).values()) {
            Map<String, Object> family = (Map<String, Object>) f;
            String name = String.valueOf(family.get("name")).toLowerCase(Locale.ROOT);
            if (name.contains(keyword) || String.valueOf(family.get("id")).equals(keyword)) {
                found.add(row(family));
            }
        }
        int from = Math.min(found.size(), (page - 1) * PAGE);
        int to = Math.min(found.size(), from + PAGE);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("has_more", to < found.size());
        data.put("list", new ArrayList<>(found.subList(from, to)));
        return data;
    }

    @SuppressWarnings("unchecked")
    private static Object recommend(AppServer.Call call) throws AppServer.ApiError {
        int type = Integer.parseInt(call.required("type"));
        int offset = call.param("offset") == null ? 0 : Math.max(0, Integer.parseInt(call.param("offset")));
        int limit = call.param("limit") == null ? PAGE : Math.max(1, Integer.parseInt(call.param("limit")));
        List<Map<String, Object>> families = new ArrayList<>();
        for (Object f : call.store.table("families").values()) {
            families.add((Map<String, Object>) f);
        }
        if (type == 0) {
            families.removeIf(f -> ((List<?>) f.get("members")).size() >= ((Number) f.get("member_limit")).intValue());
            families.sort((a, b) -> Long.compare(((Number) b.get("id")).longValue(), ((Number) a.get("id")).longValue()));
        } else if (type == 1 || type == 2) {
            String key = type == 1 ? "weekly_active" : "active";
            families.sort((a, b) -> Long.compare(number(b.get(key)), number(a.get(key))));
        } else {
            throw new AppServer.ApiError(AppServer.ERR_PARAM, "type");
        }
        int from = Math.min(families.size(), offset);
        int to = Math.min(families.size(), from + limit);
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> f : families.subList(from, to)) {
            rows.add(row(f));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("has_more", to < families.size());
        data.put("list", rows);
        return data;
    }

    @SuppressWarnings("unchecked")
    private static Object info(AppServer.Call call) throws AppServer.ApiError {
        long id = call.requiredId("family_id");
        int offset = call.param("offset") == null ? 0 : Math.max(0, Integer.parseInt(call.param("offset")));
        int limit = call.param("limit") == null ? PAGE : Math.max(1, Integer.parseInt(call.param("limit")));
        Map<String, Object> families = call.store.table("families");
        Map<String, Object> family = (Map<String, Object>) families.get(String.valueOf(id));
        if (family == null) {
            throw new AppServer.ApiError(AppServer.ERR_NOT_FOUND, "家族不存在");
        }
        Map<String, Object> card = row(family);
        card.put("level_url", "http://" + host(call) + "/files/family_level_" + family.get("level") + ".svga");
        card.put("weekly_active", number(family.get("weekly_active")));
        card.put("active", number(family.get("active")));
        card.put("weekly_rank", rank(families, family, "weekly_active"));
        card.put("rank", rank(families, family, "active"));
        card.put("money", number(family.get("money")));
        int level = (int) number(family.get("level"));
        card.put("level_active", level >= 1 && level <= LEVEL_ACTIVE.length ? LEVEL_ACTIVE[level - 1] : -1);
        List<Object> uids = new ArrayList<>((List<Object>) family.get("members"));
        Object owner = family.get("owner");
        if (owner != null && uids.remove(owner)) {
            uids.add(0, owner);
        }
        List<Object> members = new ArrayList<>();
        int to = Math.min(uids.size(), offset + limit);
        for (Object uid : uids.subList(Math.min(offset, to), to)) {
            Map<String, Object> user = call.store.users.get(((Number) uid).longValue());
            Map<String, Object> member = new LinkedHashMap<>();
            member.put("uid", uid);
            member.put("nick", user == null ? null : user.get("nick"));
            member.put("portrait", user == null ? null : user.get("portrait"));
            member.put("gender", user == null || user.get("gender") == null ? 0 : user.get("gender"));
            member.put("identity", user == null || user.get("identity") == null ? 1 : user.get("identity"));
            members.add(member);
        }
        Long caller = null;
        String sid = call.session();
        if (sid != null && call.store.sessions.containsKey(sid)) {
            caller = call.store.sessions.get(sid);
        } else if (call.param("uid") != null) {
            caller = Long.parseLong(call.param("uid"));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("family", card);
        data.put("applied", caller != null && ((List<Object>) family.get("applicants")).contains(caller));
        data.put("has_more", to < uids.size());
        data.put("members", members);
        return data;
    }

    /** The family [id] when the caller is its chief (3), deputy (2) or elder (4). */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> managed(AppServer.Call call, long id) throws AppServer.ApiError {
        Map<String, Object> family = (Map<String, Object>) call.store.table("families").get(String.valueOf(id));
        if (family == null) {
            throw new AppServer.ApiError(AppServer.ERR_NOT_FOUND, "家族不存在");
        }
        Map<String, Object> user = user(call, call.caller());
        Object identity = user.get("identity");
        if (!Long.valueOf(id).equals(user.get("family_id")) || identity == null || ((Number) identity).intValue() == 1) {
            throw new AppServer.ApiError(ERR_STATE, "没有权限");
        }
        return family;
    }

    @SuppressWarnings("unchecked")
    private static Object applications(AppServer.Call call) throws AppServer.ApiError {
        Map<String, Object> family = managed(call, call.requiredId("family_id"));
        int offset = call.param("offset") == null ? 0 : Math.max(0, Integer.parseInt(call.param("offset")));
        int limit = call.param("limit") == null ? PAGE : Math.max(1, Integer.parseInt(call.param("limit")));
        List<Object> applicants = (List<Object>) family.get("applicants");
        int to = Math.min(applicants.size(), offset + limit);
        List<Object> rows = new ArrayList<>();
        for (Object uid : applicants.subList(Math.min(offset, to), to)) {
            Map<String, Object> user = call.store.users.get(((Number) uid).longValue());
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("uid", uid);
            row.put("nick", user == null ? null : user.get("nick"));
            row.put("portrait", user == null ? null : user.get("portrait"));
            row.put("gender", user == null || user.get("gender") == null ? 0 : user.get("gender"));
            row.put("sign", user == null ? null : user.get("sign"));
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("is_audit", family.get("is_audit"));
        data.put("has_more", to < applicants.size());
        data.put("list", rows);
        return data;
    }

    @SuppressWarnings("unchecked")
    private static Object answer(AppServer.Call call) throws AppServer.ApiError {
        long id = call.requiredId("family_id");
        long uid = call.requiredId("target_uid");
        int type = Integer.parseInt(call.required("type"));
        Map<String, Object> families = call.store.table("families");
        synchronized (families) {
            Map<String, Object> family = managed(call, id);
            List<Object> applicants = (List<Object>) family.get("applicants");
            if (!applicants.contains(uid)) {
                throw new AppServer.ApiError(AppServer.ERR_NOT_FOUND, "申请不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("code", 0);
            if (type == 2) {
                Map<String, Object> user = user(call, uid);
                List<Object> members = (List<Object>) family.get("members");
                checkNoFamily(user);
                if (members.size() >= ((Number) family.get("member_limit")).intValue()) {
                    throw new AppServer.ApiError(ERR_STATE, "家族成员已满");
                }
                applicants.remove((Object) uid);
                members.add(uid);
                user.put("family_id", id);
                user.put("identity", 1);
                identityChanged(call, uid, user);
                data.put("tip", "已同意");
            } else {
                applicants.remove((Object) uid);
                data.put("tip", "已拒绝");
            }
            return data;
        }
    }

    /** The family [id] when the caller belongs to it. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> ownFamily(AppServer.Call call, long id) throws AppServer.ApiError {
        Map<String, Object> family = (Map<String, Object>) call.store.table("families").get(String.valueOf(id));
        if (family == null) {
            throw new AppServer.ApiError(AppServer.ERR_NOT_FOUND, "家族不存在");
        }
        if (!Long.valueOf(id).equals(user(call, call.caller()).get("family_id"))) {
            throw new AppServer.ApiError(ERR_STATE, "你不是该家族成员");
        }
        return family;
    }

    /** The caller's state of the family task [taskId]: 1 to do, 3 done, 2 claimed. */
    private static int taskState(AppServer.Call call, long uid, Object taskId) {
        Object state = call.store.table("family_task_state").get(uid + ":" + taskId);
        return state == null ? 1 : ((Number) state).intValue();
    }

    @SuppressWarnings("unchecked")
    private static Object tasks(AppServer.Call call) throws AppServer.ApiError {
        long uid = call.caller();
        long id = call.requiredId("family_id");
        Map<String, Object> family = ownFamily(call, id);
        long today = number(family.get("today_active"));
        List<Object> boxes = new ArrayList<>();
        long max = 0;
        for (Object b : new TreeMap<>(call.store.table("family_boxes")).values()) {
            Map<String, Object> box = (Map<String, Object>) b;
            long count = number(box.get("count"));
            max = Math.max(max, count);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", box.get("id"));
            row.put("count", count);
            row.put("capital", number(box.get("capital")));
            boolean opened = call.store.table("family_box_open").containsKey(id + ":" + uid + ":" + box.get("id"));
            row.put("status", opened ? 2 : today >= count ? 1 : 0);
            boxes.add(row);
        }
        Map<String, Object> top = new LinkedHashMap<>();
        top.put("money", number(family.get("money")));
        top.put("active", number(family.get("active")));
        top.put("today_active", today);
        top.put("max_active", max);
        top.put("boxes", boxes);
        List<Object> list = new ArrayList<>();
        for (Object t : new TreeMap<>(call.store.table("family_tasks")).values()) {
            Map<String, Object> task = (Map<String, Object>) t;
            Map<String, Object> row = new LinkedHashMap<>();
            for (String k : new String[]{"id", "title", "subtitle", "schema", "rewards"}) {
                row.put(k, task.get(k));
            }
            row.put("status", taskState(call, uid, task.get("id")));
            list.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("top", top);
        data.put("list", list);
        return data;
    }

    @SuppressWarnings("unchecked")
    private static Object receive(AppServer.Call call) throws AppServer.ApiError {
        long uid = call.caller();
        long taskId = call.requiredId("task_id");
        Object fid = user(call, uid).get("family_id");
        if (fid == null || ((Number) fid).longValue() <= 0) {
            throw new AppServer.ApiError(ERR_STATE, "你还没有加入家族");
        }
        Map<String, Object> task = (Map<String, Object>) call.store.table("family_tasks").get(String.valueOf(taskId));
        if (task == null) {
            throw new AppServer.ApiError(AppServer.ERR_NOT_FOUND, "任务不存在");
        }
        Map<String, Object> families = call.store.table("families");
        synchronized (families) {
            if (taskState(call, uid, taskId) != 3) {
                throw new AppServer.ApiError(ERR_STATE, taskState(call, uid, taskId) == 2 ? "奖励已领取" : "任务未完成");
            }
            Map<String, Object> family = ownFamily(call, ((Number) fid).longValue());
            call.store.table("family_task_state").put(uid + ":" + taskId, 2);
            stat(call, family, uid, "active", number(task.get("active")));
            return reward(family, number(task.get("active")), number(task.get("capital")));
        }
    }

    @SuppressWarnings("unchecked")
    private static Object openBox(AppServer.Call call) throws AppServer.ApiError {
        long uid = call.caller();
        long id = call.requiredId("family_id");
        String boxId = call.required("box_id");
        Map<String, Object> box = (Map<String, Object>) call.store.table("family_boxes").get(boxId);
        if (box == null) {
            throw new AppServer.ApiError(AppServer.ERR_NOT_FOUND, "宝箱不存在");
        }
        Map<String, Object> families = call.store.table("families");
        synchronized (families) {
            Map<String, Object> family = ownFamily(call, id);
            String key = id + ":" + uid + ":" + boxId;
            if (call.store.table("family_box_open").containsKey(key)) {
                throw new AppServer.ApiError(ERR_STATE, "宝箱已开启");
            }
            if (number(family.get("today_active")) < number(box.get("count"))) {
                throw new AppServer.ApiError(ERR_STATE, "今日活跃值不足");
            }
            call.store.table("family_box_open").put(key, 1);
            return reward(family, 0, number(box.get("capital")));
        }
    }

    /** Adds [active] to the family's activity (all-time, this week's, today's) and [capital] to its funds. */
    private static Object reward(Map<String, Object> family, long active, long capital) {
        for (String k : new String[]{"active", "weekly_active", "today_active"}) {
            family.put(k, number(family.get(k)) + active);
        }
        family.put("money", number(family.get("money")) + capital);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("active", active);
        data.put("capital", capital);
        return data;
    }

    @SuppressWarnings("unchecked")
    private static Object donate(AppServer.Call call) throws AppServer.ApiError {
        long uid = call.caller();
        long id = call.requiredId("family_id");
        long coins = Long.parseLong(call.required("coins"));
        if (coins <= 0) {
            throw new AppServer.ApiError(AppServer.ERR_PARAM, "coins");
        }
        Map<String, Object> families = call.store.table("families");
        synchronized (families) {
            Map<String, Object> family = (Map<String, Object>) families.get(String.valueOf(id));
            if (family == null) {
                throw new AppServer.ApiError(AppServer.ERR_NOT_FOUND, "家族不存在");
            }
            if (!Long.valueOf(id).equals(user(call, uid).get("family_id"))) {
                throw new AppServer.ApiError(ERR_STATE, "你不是该家族成员");
            }
            Map<String, Object> wallet = call.store.table("coins");
            synchronized (wallet) {
                long left = number(wallet.get(String.valueOf(uid)));
                if (left < coins) {
                    throw new AppServer.ApiError(ERR_NO_COINS, "余额不足");
                }
                wallet.put(String.valueOf(uid), left - coins);
            }
            family.put("money", number(family.get("money")) + coins);
            stat(call, family, uid, "donate", coins);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("family_id", id);
            data.put("state", 1);
            return data;
        }
    }

    @SuppressWarnings("unchecked")
    private static Object saveSetting(AppServer.Call call) throws AppServer.ApiError {
        long id = call.requiredId("family_id");
        Map<String, Object> families = call.store.table("families");
        synchronized (families) {
            Map<String, Object> family = managed(call, id);
            Object identity = user(call, call.caller()).get("identity");
            if (((Number) identity).intValue() == 4) {
                throw new AppServer.ApiError(ERR_STATE, "没有权限");
            }
            String name = call.required("name");
            if (!name.equals(family.get("name"))) {
                name = checkName(call);
            }
            if (name.trim().isEmpty()) {
                throw new AppServer.ApiError(AppServer.ERR_PARAM, "家族名称不能为空");
            }
            family.put("name", name);
            family.put("icon", call.required("icon"));
            family.put("introduction", call.param("introduction") == null ? "" : call.param("introduction"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("family_id", id);
            data.put("state", 1);
            return data;
        }
    }

    /** The address the caller reached this server under (its Host header). */
    private static String host(AppServer.Call call) {
        for (Map.Entry<String, List<String>> h : call.headers.entrySet()) {
            if ("host".equalsIgnoreCase(h.getKey()) && !h.getValue().isEmpty()) {
                return h.getValue().get(0);
            }
        }
        return "127.0.0.1";
    }

    /** The family's place (from 1) among all families by the activity [key]. */
    @SuppressWarnings("unchecked")
    private static int rank(Map<String, Object> families, Map<String, Object> family, String key) {
        long own = number(family.get(key));
        int place = 1;
        for (Object f : families.values()) {
            if (number(((Map<String, Object>) f).get(key)) > own) {
                place++;
            }
        }
        return place;
    }

    private static long number(Object value) {
        return value == null ? 0L : ((Number) value).longValue();
    }

    private static Map<String, Object> row(Map<String, Object> family) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String k : new String[]{"id", "name", "icon", "introduction", "patriarch", "level", "member_limit"}) {
            row.put(k, family.get(k));
        }
        row.put("member_count", ((List<?>) family.get("members")).size());
        return row;
    }

    @SuppressWarnings("unchecked")
    private static Object apply(AppServer.Call call) throws AppServer.ApiError {
        long uid = call.caller();
        long id = call.requiredId("family_id");
        Map<String, Object> families = call.store.table("families");
        synchronized (families) {
            Map<String, Object> user = user(call, uid);
            checkNoFamily(user);
            Map<String, Object> family = (Map<String, Object>) families.get(String.valueOf(id));
            if (family == null) {
                throw new AppServer.ApiError(AppServer.ERR_NOT_FOUND, "家族不存在");
            }
            List<Object> members = (List<Object>) family.get("members");
            if (members.size() >= ((Number) family.get("member_limit")).intValue()) {
                throw new AppServer.ApiError(ERR_STATE, "家族成员已满");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("family_id", id);
            if (((Number) family.get("is_audit")).intValue() == 1) {
                List<Object> applicants = (List<Object>) family.get("applicants");
                if (!applicants.contains(uid)) {
                    applicants.add(uid);
                }
                data.put("state", 2);
            } else {
                members.add(uid);
                user.put("family_id", id);
                user.put("identity", 1);
                identityChanged(call, uid, user);
                data.put("state", 1);
            }
            return data;
        }
    }
    /**
     * Tells user [uid] over the long link that its family or rank changed ("socialgame.identity_change":
     * identity, family_id, 0 for none, and the user's match_group, which the app keeps from it too).
     */
    private static void identityChanged(AppServer.Call call, long uid, Map<String, Object> user) {
        com.google.gson.JsonObject body = new com.google.gson.JsonObject();
        body.addProperty("identity", user.get("identity") == null ? 0 : identity(user));
        body.addProperty("family_id", number(user.get("family_id")));
        body.addProperty("match_group", number(user.get("match_group")));
        LongLinkEndpoints.pushToUser(call.store, uid, "socialgame.identity_change", body);
    }

    /** Adds [amount] to the member's all-time and this week's [key] ("active", "donate"). */
    @SuppressWarnings("unchecked")
    private static void stat(AppServer.Call call, Map<String, Object> family, long uid, String key, long amount) {
        Map<String, Object> stats = (Map<String, Object>) call.store.table("family_member_stats")
                .computeIfAbsent(family.get("id") + ":" + uid, k -> new LinkedHashMap<String, Object>());
        stats.put(key, number(stats.get(key)) + amount);
        stats.put("weekly_" + key, number(stats.get("weekly_" + key)) + amount);
    }

    private static int identity(Map<String, Object> user) {
        Object identity = user.get("identity");
        return identity == null ? 1 : ((Number) identity).intValue();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> member(AppServer.Call call, Map<String, Object> family, Object uid) {
        Map<String, Object> user = call.store.users.get(((Number) uid).longValue());
        Map<String, Object> stats = (Map<String, Object>) call.store.table("family_member_stats").get(family.get("id") + ":" + uid);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("uid", uid);
        row.put("nick", user == null ? null : user.get("nick"));
        row.put("portrait", user == null ? null : user.get("portrait"));
        row.put("gender", user == null || user.get("gender") == null ? 0 : user.get("gender"));
        row.put("identity", user == null ? 1 : identity(user));
        boolean online = call.store.sessions.containsValue(((Number) uid).longValue());
        row.put("online", online ? 1 : 0);
        row.put("time", online ? "" : "离线");
        for (String k : new String[]{"weekly_active", "active", "weekly_donate", "donate"}) {
            row.put(k, stats == null ? 0L : number(stats.get(k)));
        }
        return row;
    }

    @SuppressWarnings("unchecked")
    private static Object members(AppServer.Call call) throws AppServer.ApiError {
        Map<String, Object> family = ownFamily(call, call.requiredId("family_id"));
        int offset = call.param("offset") == null ? 0 : Math.max(0, Integer.parseInt(call.param("offset")));
        int limit = call.param("limit") == null ? PAGE : Math.max(1, Integer.parseInt(call.param("limit")));
        String key = "1".equals(call.param("sort")) ? "weekly_donate" : "weekly_active";
        Object owner = family.get("owner");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object uid : (List<Object>) family.get("members")) {
            if (!uid.equals(owner)) {
                rows.add(member(call, family, uid));
            }
        }
        rows.sort((a, b) -> Long.compare(number(b.get(key)), number(a.get(key))));
        int to = Math.min(rows.size(), offset + limit);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("chief", member(call, family, owner));
        data.put("total", ((List<?>) family.get("members")).size());
        data.put("member_limit", family.get("member_limit"));
        data.put("has_more", to < rows.size());
        data.put("list", new ArrayList<>(rows.subList(Math.min(offset, to), to)));
        return data;
    }

    /** The caller's rank in family [family] and the target member's user, refused unless the caller outranks it. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> target(AppServer.Call call, Map<String, Object> family, int caller) throws AppServer.ApiError {
        long uid = call.requiredId("target_uid");
        Map<String, Object> user = user(call, uid);
        if (uid == call.caller() || !((List<Object>) family.get("members")).contains(uid)) {
            throw new AppServer.ApiError(ERR_STATE, "不能操作该成员");
        }
        int rank = identity(user);
        if (caller != 3 && (caller != 2 || rank == 3 || rank == 2)) {
            throw new AppServer.ApiError(ERR_STATE, "没有权限");
        }
        return user;
    }

    @SuppressWarnings("unchecked")
    private static Object removeMember(AppServer.Call call) throws AppServer.ApiError {
        long id = call.requiredId("family_id");
        Map<String, Object> families = call.store.table("families");
        synchronized (families) {
            Map<String, Object> family = managed(call, id);
            Map<String, Object> user = target(call, family, identity(user(call, call.caller())));
            ((List<Object>) family.get("members")).remove(user.get("uid"));
            user.remove("family_id");
            user.remove("identity");
            identityChanged(call, ((Number) user.get("uid")).longValue(), user);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("family_id", id);
            data.put("state", 1);
            return data;
        }
    }

    private static int elders(AppServer.Call call) {
        return ((Number) call.store.table("family_level_config").getOrDefault("elder", 1)).intValue();
    }

    private static Object levelConfig(AppServer.Call call) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("elder", elders(call));
        return data;
    }

    private static Object setLevel(AppServer.Call call) throws AppServer.ApiError {
        long id = call.requiredId("family_id");
        int identity = Integer.parseInt(call.required("identity"));
        Map<String, Object> families = call.store.table("families");
        synchronized (families) {
            Map<String, Object> family = managed(call, id);
            Map<String, Object> me = user(call, call.caller());
            int caller = identity(me);
            Map<String, Object> user = target(call, family, caller);
            int rank = identity(user);
            boolean allowed;
            if (identity == 3 || identity == 2) {
                allowed = caller == 3;
            } else if (identity == 4) {
                allowed = rank == 1 && elders(call) == 1;
            } else {
                allowed = identity == 1 && (caller == 3 || rank == 4);
            }
            if (!allowed) {
                throw new AppServer.ApiError(ERR_STATE, "没有权限");
            }
            user.put("identity", identity);
            identityChanged(call, ((Number) user.get("uid")).longValue(), user);
            if (identity == 3) {
                me.put("identity", 1);
                identityChanged(call, call.caller(), me);
                family.put("owner", user.get("uid"));
                family.put("patriarch", user.get("nick"));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("identity", identity);
            return data;
        }
    }

    /** The activity family [family]'s next level needs, -1 at the top level. */
    private static long nextActive(Map<String, Object> family) {
        int level = (int) number(family.get("level"));
        return level >= 1 && level <= LEVEL_ACTIVE.length ? LEVEL_ACTIVE[level - 1] : -1;
    }

    private static Object remind(AppServer.Call call) throws AppServer.ApiError {
        Map<String, Object> family = ownFamily(call, call.requiredId("family_id"));
        long next = nextActive(family);
        Map<String, Object> data = new LinkedHashMap<>();
        if (next >= 0 && number(family.get("active")) >= next) {
            data.put("state", 1);
            data.put("title", "家族可以升级了");
            data.put("sub_title", "升级需要家族资金" + UPGRADE_CAPITAL[(int) number(family.get("level")) - 1]);
        } else if (((List<?>) family.get("members")).size() >= number(family.get("member_limit"))) {
            data.put("state", 2);
            data.put("title", "家族成员已满");
            data.put("sub_title", "调整成员，给新成员留出位置");
        } else {
            data.put("state", 0);
            data.put("title", "");
            data.put("sub_title", "");
        }
        data.put("level", identity(user(call, call.caller())));
        return data;
    }

    private static Object remindOwner(AppServer.Call call) throws AppServer.ApiError {
        long id = call.requiredId("family_id");
        ownFamily(call, id);
        String key = id + ":" + call.caller() + ":" + call.required("type");
        if (call.store.table("family_owner_remind").putIfAbsent(key, System.currentTimeMillis()) != null) {
            throw new AppServer.ApiError(ERR_STATE, "已经提醒过族长了");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("family_id", id);
        data.put("state", 1);
        return data;
    }

    private static Object upgradeInfo(AppServer.Call call) throws AppServer.ApiError {
        Map<String, Object> family = ownFamily(call, call.requiredId("family_id"));
        long next = nextActive(family);
        if (next < 0) {
            throw new AppServer.ApiError(ERR_STATE, "家族已是最高等级");
        }
        int level = (int) number(family.get("level"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("name", "Lv." + (level + 1));
        data.put("active", next);
        data.put("capital", UPGRADE_CAPITAL[level - 1]);
        return data;
    }

    private static Object upgrade(AppServer.Call call) throws AppServer.ApiError {
        long id = call.requiredId("family_id");
        Map<String, Object> families = call.store.table("families");
        synchronized (families) {
            Map<String, Object> family = managed(call, id);
            if (identity(user(call, call.caller())) == 4) {
                throw new AppServer.ApiError(ERR_STATE, "没有权限");
            }
            long next = nextActive(family);
            if (next < 0) {
                throw new AppServer.ApiError(ERR_STATE, "家族已是最高等级");
            }
            if (number(family.get("active")) < next) {
                throw new AppServer.ApiError(ERR_STATE, "家族活跃值不足");
            }
            int level = (int) number(family.get("level"));
            long capital = UPGRADE_CAPITAL[level - 1];
            if (number(family.get("money")) < capital) {
                throw new AppServer.ApiError(ERR_STATE, "家族资金不足");
            }
            family.put("money", number(family.get("money")) - capital);
            family.put("level", level + 1);
            family.put("member_limit", (int) number(family.get("member_limit")) + LEVEL_MEMBERS);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("family_id", id);
            data.put("state", 1);
            return data;
        }
    }

    private static Object fighting(AppServer.Call call) throws AppServer.ApiError {
        long uid = call.caller();
        long id = call.requiredId("family_id");
        Map<String, Object> families = call.store.table("families");
        synchronized (families) {
            Map<String, Object> family = ownFamily(call, id);
            Map<String, Object> wallet = call.store.table("coins");
            synchronized (wallet) {
                long left = number(wallet.get(String.valueOf(uid)));
                if (left < FIGHTING_PRICE) {
                    throw new AppServer.ApiError(ERR_NO_COINS, "余额不足");
                }
                wallet.put(String.valueOf(uid), left - FIGHTING_PRICE);
            }
            stat(call, family, uid, "active", FIGHTING_ACTIVE);
            reward(family, FIGHTING_ACTIVE, 0);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("code", 0);
            data.put("tip", "");
            return data;
        }
    }

    private static Object switchAudit(AppServer.Call call) throws AppServer.ApiError {
        long id = call.requiredId("family_id");
        int shown = Integer.parseInt(call.required("state"));
        Map<String, Object> families = call.store.table("families");
        synchronized (families) {
            Map<String, Object> family = managed(call, id);
            family.put("is_audit", shown == 1 ? 0 : 1);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("family_id", id);
            data.put("state", 1);
            return data;
        }
    }
}
