// Stand-in for the maker's analytics tracker SDK: not served by any registry; only the members the app calls, written from its callers.
package com.quavatro.ingkee.tracker;

import android.util.Log;

import com.google.gson.Gson;
import com.quavatro.ingkee.tracker.annotation.Track;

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

    /** Keeps the app's client description; events sent before init carry no client version. */
    public void init(android.content.Context context, TrackerConfig config) {
        this.config = config;
    }

    public TrackerConfig getConfig() {
        return config;
    }

    public void sendTrackData(Object data, String eventId, String eventType, boolean realTime) {
        if (data == null) {
            return;
        }
        TrackerConfig client = config;
        // the client's version goes with each event once the app described itself
        String from = client == null ? "" : ",\"cv\":\"" + client.getCv() + "\"";
        Log.i(TAG, "{\"eid\":\"" + eventId + "\",\"etype\":\"" + eventType + "\",\"rt\":" + realTime
                + from + ",\"data\":" + gson.toJson(data) + "}");
    }

    /** Sends a bean that carries @Track: event id, type and real-time flag come from the annotation. */
    public void sendTrackData(Object data) {
        Track track = data == null ? null : data.getClass().getAnnotation(Track.class);
        if (track == null) {
            return;
        }
        sendTrackData(data, track.md_eid(), track.md_etype().value(), track.isRealTime());
    }
}
