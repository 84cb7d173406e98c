/*
 * Describes the real-time click event show_request_click. Its one field, uid, holds an empty
 * string until it is set.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(isRealTime = true,
        md_eid = "show_request_click",
        md_etype = LogType.Click)
public class TrackShowRequestClick implements ProguardKeep {
    public String uid;

    public TrackShowRequestClick() {
        uid = "";
    }
}
