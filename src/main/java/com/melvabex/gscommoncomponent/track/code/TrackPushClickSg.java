package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

//玩法界面推送点击
@Track(md_eid = "push_click_SG", md_etype = LogType.Click, isRealTime = true)
public class TrackPushClickSg implements ProguardKeep {
    
    //点击玩法界面推送
}
