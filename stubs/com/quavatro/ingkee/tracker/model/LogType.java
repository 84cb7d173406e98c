// Stand-in for the maker's analytics tracker SDK: not served by any registry; only the members the app calls, written from its callers.
package com.quavatro.ingkee.tracker.model;

import java.util.Locale;

/**
 * Stand-in for the analytics tracker SDK's event types (host SDK, not served); each is sent as its
 * lower-case name ("click", "visit" ...), as the callers of Trackers.sendTrackData name them.
 */
public enum LogType {
    Action, Basic, Click, Visit;

    public String value() {
        return name().toLowerCase(Locale.ROOT);
    }
}
