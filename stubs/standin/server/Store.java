// Stand-in for the app's server: not served by any registry; only the members the app calls, written from its callers.
package standin.server;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * STAND-IN for the app server's data: the in-memory store of {@link AppServer}. Users, phone
 * codes and sessions for the first endpoints; {@link #table} gives each further part a map of its
 * own (families, messages, goods, balances ...). Nothing survives a restart.
 */
public final class Store {

    private final SecureRandom random = new SecureRandom();
    private final AtomicLong nextUid = new AtomicLong(100001);

    /** uid -> profile fields (uid, nick, portrait, gender, birthday, location, sign ...). */
    public final Map<Long, Map<String, Object>> users = new ConcurrentHashMap<>();
    /** phone -> uid of the account bound to it. */
    public final Map<String, Long> phones = new ConcurrentHashMap<>();
    /** phone -> the last code sent to it (the stand-in's "SMS"; a test reads it here). */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** session id -> uid. */
    public final Map<String, Long> sessions = new ConcurrentHashMap<>();

    private final Map<String, Map<String, Object>> tables = new ConcurrentHashMap<>();

    /** A map for one part's data, created on first use. */
    public Map<String, Object> table(String name) {
        return tables.computeIfAbsent(name, n -> new ConcurrentHashMap<>());
    }

    /** A new account with the profile fields every user has. */
    public synchronized Map<String, Object> newUser() {
        long uid = nextUid.getAndIncrement();
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uid", uid);
        user.put("nick", "");
        user.put("portrait", "");
        user.put("gender", 0);
        user.put("birthday", "");
        user.put("location", "");
        user.put("sign", "");
        users.put(uid, user);
        return user;
    }

    /** A fresh random session id for {@code uid}. */
    public String newSession(long uid) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        String sid = sb.toString();
        sessions.put(sid, uid);
        return sid;
    }

    /** A fresh 6-digit code for {@code phone}. */
    public String newCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        return code;
    }
}
