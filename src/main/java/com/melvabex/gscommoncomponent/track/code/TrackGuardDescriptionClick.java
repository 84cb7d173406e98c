/*
 * Describes the real-time guard_description_click click event; the class has no fields, so it
 * carries nothing beyond its annotation.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(md_eid = "guard_description_click", md_etype = LogType.Click, isRealTime = true)
public class TrackGuardDescriptionClick implements ProguardKeep {


}
