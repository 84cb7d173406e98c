/*
 * Tracking event "famiy_home_page", logged as a non-real-time visit, with tab, source and
 * family_id strings, each defaulting to empty.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(
    md_eid = "famiy_home_page",
    isRealTime = false,
    md_etype = LogType.Visit
)
public class TrackFamiyHomePage implements ProguardKeep {
    public String tab = "";
    public String source = "";
    public String family_id = "";
}
