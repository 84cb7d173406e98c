/*
 * Describes the real-time guard_details_click click event, carrying no data beyond the annotation.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(md_eid = "guard_details_click", md_etype = LogType.Click, isRealTime = true)
public class TrackGuardDetailsClick implements ProguardKeep {

}
