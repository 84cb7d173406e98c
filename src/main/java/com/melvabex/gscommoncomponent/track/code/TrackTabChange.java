/*
 * Event payload for tab_change, logged as a click and not sent in real time. type is a free String
 * defaulting to empty.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * 首页Tab切换
 * */
@Track(md_eid = "tab_change", md_etype = LogType.Click, isRealTime = false)
public class TrackTabChange implements ProguardKeep {

    public String type = ""; //tab类型(计数) 值有：home、lantaren、me,murder ,undercover
}
