/*
 * Describes a real-time click event whose id is the literal md_eid, carrying a single url_addr
 * string.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(md_eid = "md_eid", md_etype = LogType.Click, isRealTime = true)
public class TrackMdEid implements ProguardKeep {
    public String url_addr = "";
}
