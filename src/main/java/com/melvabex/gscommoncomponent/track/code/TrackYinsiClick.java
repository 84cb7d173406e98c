package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * A button of the privacy terms dialog was tapped.
 */
@Track(md_eid = "yinsi_click", md_etype = LogType.Click, isRealTime = false)
public class TrackYinsiClick implements ProguardKeep {

    /**
     * 点击的按钮
     */
    public String type = "";

}
