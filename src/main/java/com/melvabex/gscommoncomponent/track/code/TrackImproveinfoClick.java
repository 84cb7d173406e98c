/*
 * Describes the real-time improveinfo_click event, declared with the Action log type and no
 * fields.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(md_eid = "improveinfo_click", md_etype = LogType.Action, isRealTime = true)
public class TrackImproveinfoClick implements ProguardKeep {

}
