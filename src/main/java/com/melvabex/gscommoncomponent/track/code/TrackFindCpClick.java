/*
 * Describes the click event find_cp_click, the only one of these event classes with isRealTime
 * false. Its uid, found_uid and id fields start as empty strings.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(isRealTime = false,
        md_eid = "find_cp_click",
        md_etype = LogType.Click)
public class TrackFindCpClick implements ProguardKeep {
    public String uid;
    public String found_uid;
    public String id;

    public TrackFindCpClick() {
        uid = "";
        found_uid = "";
        id = "";
    }
}
