/*
 * Tracking event "confession_window_view", flagged real-time with the click log type, carrying a
 * user_uid string defaulting to empty.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(
    md_eid = "confession_window_view",
    isRealTime = true,
    md_etype = LogType.Click
)
public class TrackConfessionWindowView implements ProguardKeep {
    public String user_uid = "";
}
