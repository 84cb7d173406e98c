/*
 * Describes the real-time visit event find_cp_card_exposure through the Track annotation. Its four
 * string fields start empty, so any left unset are empty rather than null.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(isRealTime = true,
        md_eid = "find_cp_card_exposure",
        md_etype = LogType.Visit)
public class TrackFindCpCardExposure implements ProguardKeep {
    public String uid;
    public String other_uid;
    public String id;
    public String time;

    public TrackFindCpCardExposure() {
        uid = "";
        other_uid = "";
        id = "";
        time = "";
    }
}
