/*
 * Tracking event "confession_letter_click", flagged real-time and logged as a click, with a choose
 * string defaulting to empty.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(
    md_eid = "confession_letter_click",
    isRealTime = true,
    md_etype = LogType.Click
)
public class TrackConfessionLetterClick implements ProguardKeep {
    public String choose = "";
}
