/*
 * Tracking event "bag_exposure", logged as a non-real-time visit, with tab and click_path strings
 * that default to empty.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(
    md_eid = "bag_exposure",
    isRealTime = false,
    md_etype = LogType.Visit
)
public class TrackBagExposure implements ProguardKeep {
    public String tab = "";
    public String click_path = "";
}
