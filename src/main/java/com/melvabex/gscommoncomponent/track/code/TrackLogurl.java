/*
 * Describes the real-time logurl click event, carrying one link address as a string that starts
 * empty.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(md_eid = "logurl", md_etype = LogType.Click, isRealTime = true)
public class TrackLogurl implements ProguardKeep {

    /**
     * 链接地址
     */
    public String url_addr = "";

}
