/*
 * Describes the real-time action event im_successful_end, with user, message and time fields. All
 * six are strings set to empty, so an unset field is empty rather than null.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(isRealTime = true,
        md_eid = "im_successful_end",
        md_etype = LogType.Action)
public class TrackImSuccessfulEnd implements ProguardKeep {
    public String uid;
    public String to_uid;
    public String msg_id;
    public String msg_from;
    public String msg_content;
    public String time;

    public TrackImSuccessfulEnd() {
        uid = "";
        to_uid = "";
        msg_id = "";
        msg_from = "";
        msg_content = "";
        time = "";
    }
}
