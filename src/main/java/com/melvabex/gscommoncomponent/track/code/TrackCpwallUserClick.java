/*
 * Tracking event "cpwall_user_click", flagged real-time and logged as a click, with a
 * useravatar_uid string defaulting to empty.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(
    md_eid = "cpwall_user_click",
    isRealTime = true,
    md_etype = LogType.Click
)
public class TrackCpwallUserClick implements ProguardKeep {
    public String useravatar_uid = "";
}
