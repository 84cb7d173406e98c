/*
 * Describes the real-time action event find_cp_leave. All five fields, including duration and the
 * start and end times, are strings that start empty, so numbers must be turned into text before
 * they are set.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(isRealTime = true,
        md_eid = "find_cp_leave",
        md_etype = LogType.Action)
public class TrackFindCpLeave implements ProguardKeep {
    public String uid;
    public String duration;
    public String start_time;
    public String end_time;
    public String id;

    public TrackFindCpLeave() {
        uid = "";
        duration = "";
        start_time = "";
        end_time = "";
        id = "";
    }
}
