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
 * </ul>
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
                .register("SG_FAMILY_BOX_OPEN", FamilyEndpoints::openBox);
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
                data.put("state", 1);
            }
            return data;
        }
    }
}
