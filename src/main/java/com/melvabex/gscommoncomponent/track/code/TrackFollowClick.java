/*
 * Describes the follow_click event as a click logged in real time, with one text field for where
 * the follow came from.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(md_eid = "follow_click", md_etype = LogType.Click, isRealTime = true)
public class TrackFollowClick implements ProguardKeep {


    //关注的来源
    public String follow_source_click = "";
}
