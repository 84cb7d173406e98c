/*
 * Describes the real-time click event founduser_face_click. It has the same uid, found_uid and id
 * fields as the find_cp_click record, and each starts as an empty string.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(isRealTime = true,
        md_eid = "founduser_face_click",
        md_etype = LogType.Click)
public class TrackFounduserFaceClick implements ProguardKeep {
    public String uid;
    public String found_uid;
    public String id;

    public TrackFounduserFaceClick() {
        uid = "";
        found_uid = "";
        id = "";
    }
}
