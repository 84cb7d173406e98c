package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * 主界面更多按钮
 * */
@Track(md_eid = "more_button_click", md_etype = LogType.Click, isRealTime = true)
public class TrackMoreButtonClick implements ProguardKeep {

    //更多按钮点击事件(计数)(md_eid=more_button_click)
}
