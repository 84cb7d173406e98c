/*
 * Stand-in for the maker's user-login SDK (not served by any registry). Phone login, session
 * check, logout and user info run through the app's HTTP layer against the server (by
 * service-info url key); WeChat and QQ sign-in are host SDKs that are not here.
 */
package lib.user.login.impl.qq;

/** QQ sign-in (host SDK, not here): keeps the app key it is given. */
public class QqLoginManager {
    private static final QqLoginManager instance = new QqLoginManager();
    private String appKey = "";

    public static QqLoginManager getInstance() {
        return instance;
    }

    public void init(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }
}
