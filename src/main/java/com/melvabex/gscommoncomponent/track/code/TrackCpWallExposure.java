/*
 * Tracking event "cp_wall_exposure", flagged real-time and logged as a visit, with lover_one_uid
 * and lover_two_uid strings defaulting to empty.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(
    md_eid = "cp_wall_exposure",
    isRealTime = true,
    md_etype = LogType.Visit
)
public class TrackCpWallExposure implements ProguardKeep {
    public String lover_one_uid = "";
    public String lover_two_uid = "";
}
