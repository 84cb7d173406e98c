/*
 * Stand-in for the long-link (persistent connection) SDK, a host SDK not served by any registry.
 * The link runs over HTTP to the server stand-in: see app.connect.ConnFacade.
 */
package lib.sdk.core;

import android.content.Context;

import app.connect.ConnFacade;
import app.connect.core.client.Connection;

/** The link SDK's other entry: its context and its connection. */
public class ConnSdk {

    private static final ConnSdk instance = new ConnSdk();
    private static volatile Context appContext;

    public static ConnSdk getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public Connection getConnection() {
        return ConnFacade.getInstance().getConnectionManager().getConnection();
    }
}
