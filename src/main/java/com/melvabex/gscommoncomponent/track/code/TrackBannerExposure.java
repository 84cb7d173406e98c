/*
 * Tracking event "banner_exposure", logged as a non-real-time visit, with banner_pos and
 * banner_url strings, both defaulting to empty.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(
    md_eid = "banner_exposure",
    isRealTime = false,
    md_etype = LogType.Visit
)
public class TrackBannerExposure implements ProguardKeep {
    public String banner_pos = "";
    public String banner_url = "";
}
