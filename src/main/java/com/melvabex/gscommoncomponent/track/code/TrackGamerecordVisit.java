/*
 * Describes the real-time gamerecord_visit visit event; its one string field holds the clicked
 * user's uid and stays empty unless set.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(md_eid = "gamerecord_visit", md_etype = LogType.Visit, isRealTime = true)
public class TrackGamerecordVisit implements ProguardKeep {

    //所点击的用户uid
    public String gamerecord_user_uid = "";
}
