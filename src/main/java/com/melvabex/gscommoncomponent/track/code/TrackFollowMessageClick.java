/*
 * Describes the real-time follow_message_click event; callers fill the click source and the
 * clicked user's uid as strings, both starting empty.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(md_eid = "follow_message_click", md_etype = LogType.Click, isRealTime = true)
public class TrackFollowMessageClick implements ProguardKeep {

    //点击来源(私信，评论)
    public String click_path = "";

    //点击冠军的uid
    public String follow_message_top_click_uid = "";
}
