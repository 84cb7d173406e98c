package com.quavatro.ingkee.tracker;

import android.util.Log;

import com.google.gson.Gson;

/**
 * Stand-in for the analytics tracker SDK (host SDK, not served): each event is turned into its JSON
 * line (event id, type, real-time flag, fields) and written to the log instead of a collector.
 */
public class Trackers {
    private static final String TAG = "Trackers";
    private static final Trackers INSTANCE = new Trackers();
    private final Gson gson = new Gson();

    public static Trackers getInstance() {
        return INSTANCE;
    }

    private volatile TrackerConfig config;

    /** Keeps the app's client description; events sent before init carry no client fields. */
    public void init(android.content.Context context, TrackerConfig config) {
        this.config = config;
    }

    public TrackerConfig getConfig() {
        return config;
    }

    /** An event object that carries its own ids: logged with the client's uid. */
    public void sendTrackData(Object data) {
        if (data == null) {
            return;
        }
        TrackerConfig c = config;
        Log.i(TAG, "{\"uid\":\"" + (c == null ? "" : c.getUid()) + "\",\"data\":" + gson.toJson(data) + "}");
    }

    public void sendTrackData(Object data, String eventId, String eventType, boolean realTime) {
        if (data == null) {
            return;
        }
        Log.i(TAG, "{\"eid\":\"" + eventId + "\",\"etype\":\"" + eventType + "\",\"rt\":" + realTime
                + ",\"data\":" + gson.toJson(data) + "}");
    }
}
