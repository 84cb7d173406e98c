/*
 * Tracking event "cp_profile_picture_click", flagged real-time and logged as a click, with
 * cp_uid_one and cp_uid_two strings defaulting to empty.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(
    md_eid = "cp_profile_picture_click",
    isRealTime = true,
    md_etype = LogType.Click
)
public class TrackCpProfilePictureClick implements ProguardKeep {
    public String cp_uid_one = "";
    public String cp_uid_two = "";
}
