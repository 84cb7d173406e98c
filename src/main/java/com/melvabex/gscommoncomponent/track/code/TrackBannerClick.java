/*
 * Tracking event "banner_click", logged as a non-real-time click, with banner_pos and banner_url
 * strings that default to empty.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(
    md_eid = "banner_click",
    isRealTime = false,
    md_etype = LogType.Click
)
public class TrackBannerClick implements ProguardKeep {
    public String banner_pos = "";
    public String banner_url = "";
}
