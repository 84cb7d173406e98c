package com.obronix.common.newconnection.api;

import app.connect.ConnFacade;
import sdk.platform.conn.entry.config.ConnConfigHelper;

/**
 * Re-reads the long link's config for the user it was given and reconnects with it.
 */
public class NewConnConfigRefreshExecutor {

    private static final NewConnConfigRefreshExecutor instance = new NewConnConfigRefreshExecutor();

    private long uid;
    private String configUrl;

    public static NewConnConfigRefreshExecutor getInstance() {
        return instance;
    }

    public void setConnData(long uid, String configUrl) {
        this.uid = uid;
        this.configUrl = configUrl;
    }

    public void startRefreshConfig() {
        ConnConfigHelper.getInstance().init(null, configUrl, uid);
        ConnFacade.getInstance().start(uid);
    }
}
