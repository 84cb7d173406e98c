/*
 * Stand-in for the automatic event-tracking SDK (host analytics SDK, not served). It keeps the
 * settings it is started with and names the source of the events it collects; it collects
 * nothing itself.
 */
package com.quavatro.ingkee.autotrack;

import android.content.Context;

public class AutoTrackManager {

    private static final AutoTrackManager INSTANCE = new AutoTrackManager();

    private AutoTrackConfig autoTrackConfig;
    private String sourceInfo = "";

    public static AutoTrackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initAutoTrack(Context context, AutoTrackConfig config) {
        this.autoTrackConfig = config;
        this.sourceInfo = config.biz == null ? "" : config.biz;
    }

    public synchronized void refreshAutoTrackConfig(AutoTrackConfig config) {
        this.autoTrackConfig = config;
    }

    /** The settings of the last init or refresh; null before init. */
    public synchronized AutoTrackConfig getAutoTrackConfig() {
        return autoTrackConfig;
    }

    public synchronized String getSourceInfo() {
        return sourceInfo;
    }
}
