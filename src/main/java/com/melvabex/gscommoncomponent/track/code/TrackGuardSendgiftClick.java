/*
 * Describes the real-time guard_sendgift_click click event, an id separate from
 * guard_giftsend_click, with no fields.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(md_eid = "guard_sendgift_click", md_etype = LogType.Click, isRealTime = true)
public class TrackGuardSendgiftClick implements ProguardKeep {

}
