/*
 * Stand-in for the long-link (persistent connection) SDK, a host SDK not served by any registry.
 * The link runs over HTTP to the server stand-in: see app.connect.ConnFacade.
 */
package sdk.platform.conn.entry.config;

import android.content.Context;

import app.connect.ConnFacade;

/** Where the link finds its server: the config url, and the user. */
public class ConnConfigHelper {

    private static final ConnConfigHelper instance = new ConnConfigHelper();

    public static ConnConfigHelper getInstance() {
        return instance;
    }

    public void init(Context context, String configUrl, long uid) {
        ConnFacade.getInstance().setConfigUrl(configUrl);
        ConnFacade.getInstance().setUid(uid);
    }
}
