/*
 * Describes the real-time guard_giftsend_click click event; the class declares no fields, only the
 * annotation.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(md_eid = "guard_giftsend_click", md_etype = LogType.Click, isRealTime = true)
public class TrackGuardGiftsendClick implements ProguardKeep {


}
