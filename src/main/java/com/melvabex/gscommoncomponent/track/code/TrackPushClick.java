package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

//首页推送
@Track(md_eid = "push_click", md_etype = LogType.Click, isRealTime = true)
public class TrackPushClick implements ProguardKeep {

    //点击首页推送
}
