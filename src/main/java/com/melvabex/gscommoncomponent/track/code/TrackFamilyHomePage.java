/*
 * Tracking event "family_home_page", logged as a non-real-time visit, with tab, click_path and
 * family_id strings defaulting to empty.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(
    md_eid = "family_home_page",
    isRealTime = false,
    md_etype = LogType.Visit
)
public class TrackFamilyHomePage implements ProguardKeep {
    public String tab = "";
    public String click_path = "";
    public String family_id = "";
}
