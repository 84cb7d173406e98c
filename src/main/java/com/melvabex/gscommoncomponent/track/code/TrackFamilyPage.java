/*
 * Tracking event "family_page", logged as a non-real-time visit, with family_id, join_switch and
 * page_path strings defaulting to empty.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(
    md_eid = "family_page",
    isRealTime = false,
    md_etype = LogType.Visit
)
public class TrackFamilyPage implements ProguardKeep {
    public String family_id = "";
    public String join_switch = "";
    public String page_path = "";
}
