/*
 * Describes the real-time visit event find_cp_exposure. Its one field, uid, starts as an empty
 * string instead of null.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(isRealTime = true,
        md_eid = "find_cp_exposure",
        md_etype = LogType.Visit)
public class TrackFindCpExposure implements ProguardKeep {
    public String uid;

    public TrackFindCpExposure() {
        uid = "";
    }
}
