/*
 * Describes the real-time improveinfo_exposure visit event, which carries no fields beyond its
 * annotation.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(md_eid = "improveinfo_exposure", md_etype = LogType.Visit, isRealTime = true)
public class TrackImproveinfoExposure implements ProguardKeep {

}
