/*
 * Tracking event "family_manghe_click", logged as a non-real-time click, with a family_id string
 * that defaults to empty.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(
    md_eid = "family_manghe_click",
    isRealTime = false,
    md_etype = LogType.Click
)
public class TrackFamilyMangheClick implements ProguardKeep {
    public String family_id = "";
}
