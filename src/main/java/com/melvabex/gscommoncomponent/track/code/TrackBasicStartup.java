/*
 * Tracking event "basic_startup", logged as a non-real-time visit, with start_type, is_first and
 * source_info strings defaulting to empty.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(
    md_eid = "basic_startup",
    isRealTime = false,
    md_etype = LogType.Visit
)
public class TrackBasicStartup implements ProguardKeep {
    public String start_type = "";
    public String is_first = "";
    public String source_info = "";
}
