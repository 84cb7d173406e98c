/*
 * Describes the guard_follow_click click event, sent without the real-time flag and carrying no
 * fields.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(md_eid = "guard_follow_click", md_etype = LogType.Click, isRealTime = false)
public class TrackGuardFollowClick implements ProguardKeep {

}
