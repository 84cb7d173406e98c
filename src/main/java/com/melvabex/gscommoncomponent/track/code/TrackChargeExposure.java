/*
 * Tracking event "charge_exposure", logged as a non-real-time visit, with no extra fields.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(
    md_eid = "charge_exposure",
    isRealTime = false,
    md_etype = LogType.Visit
)
public class TrackChargeExposure implements ProguardKeep {
}
