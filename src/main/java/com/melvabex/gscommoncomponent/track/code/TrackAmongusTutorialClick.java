/*
 * Tracking event "amongus_tutorial_click", logged as a non-real-time click, with no extra fields
 * to fill.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(
    md_eid = "amongus_tutorial_click",
    isRealTime = false,
    md_etype = LogType.Click
)
public class TrackAmongusTutorialClick implements ProguardKeep {
}
