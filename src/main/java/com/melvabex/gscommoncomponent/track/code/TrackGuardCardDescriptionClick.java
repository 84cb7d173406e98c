/*
 * Describes the guard_card_description_click click event without the real-time flag; it carries no
 * fields beyond its annotation.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(md_eid = "guard_card_description_click", md_etype = LogType.Click, isRealTime = false)
public class TrackGuardCardDescriptionClick implements ProguardKeep {

}
