/*
 * Tracking event "confession_window_click", flagged real-time and logged as a click, with user_uid
 * and choose strings defaulting to empty.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(
    md_eid = "confession_window_click",
    isRealTime = true,
    md_etype = LogType.Click
)
public class TrackConfessionWindowClick implements ProguardKeep {
    public String user_uid = "";
    public String choose = "";
}
