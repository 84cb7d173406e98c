/*
 * Tracking event "family_page_join_click", logged as a non-real-time click, with family_id and
 * page_path strings defaulting to empty.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(
    md_eid = "family_page_join_click",
    isRealTime = false,
    md_etype = LogType.Click
)
public class TrackFamilyPageJoinClick implements ProguardKeep {
    public String family_id = "";
    public String page_path = "";
}
