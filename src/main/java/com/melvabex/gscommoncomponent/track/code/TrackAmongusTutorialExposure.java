/*
 * Tracking event "amongus_tutorial_exposure", logged as a non-real-time visit, with no extra
 * fields to fill.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(
    md_eid = "amongus_tutorial_exposure",
    isRealTime = false,
    md_etype = LogType.Visit
)
public class TrackAmongusTutorialExposure implements ProguardKeep {
}
