/*
 * Tracking event "cpwall_view", flagged real-time and logged as a visit, with no extra fields to
 * fill.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(
    md_eid = "cpwall_view",
    isRealTime = true,
    md_etype = LogType.Visit
)
public class TrackCpwallView implements ProguardKeep {
}
