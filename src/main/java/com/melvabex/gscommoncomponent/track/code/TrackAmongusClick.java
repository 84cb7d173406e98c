/*
 * Tracking event "amongus_click", logged as a non-real-time click, with a game_type string that
 * defaults to empty.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(
    md_eid = "amongus_click",
    isRealTime = false,
    md_etype = LogType.Click
)
public class TrackAmongusClick implements ProguardKeep {
    public String game_type = "";
}
