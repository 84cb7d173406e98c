/*
 * Describes the real-time message_follow_click click event, carrying as text the uid of the top
 * user that was tapped.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(md_eid = "message_follow_click", md_etype = LogType.Click, isRealTime = true)
public class TrackMessageFollowClick implements ProguardKeep {

    //点击冠军的uid
    public String click_message_top_follow = "";
}
