/*
 * Describes the real-time guard_card_description_view event, declared with the Click log type and
 * carrying no fields.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(md_eid = "guard_card_description_view", md_etype = LogType.Click, isRealTime = true)
public class TrackGuardCardDescriptionView implements ProguardKeep {

}
