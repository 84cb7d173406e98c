/*
 * Describes the guard_view visit event, logged without the real-time flag and carrying no fields.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(md_eid = "guard_view", md_etype = LogType.Visit, isRealTime = false)
public class TrackGuardView implements ProguardKeep {
}
