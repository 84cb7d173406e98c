/*
 * Describes the real-time gamerecord_click click event, carrying as text the uid of the user whose
 * record was clicked.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(md_eid = "gamerecord_click", md_etype = LogType.Click, isRealTime = true)
public class TrackGamerecordClick implements ProguardKeep {

    //战绩用户的uid
    public String record_uid = "";
}
