/*
 * Tracking event "cpwall_confession_click", flagged real-time and logged as a click, with a
 * user_uid string that defaults to empty.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(
    md_eid = "cpwall_confession_click",
    isRealTime = true,
    md_etype = LogType.Click
)
public class TrackCpwallConfessionClick implements ProguardKeep {
    public String user_uid = "";
}
