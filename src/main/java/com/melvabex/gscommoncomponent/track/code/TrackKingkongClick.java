/*
 * Describes the kingkong_click click event, not real-time, whose one string field names the type
 * of button tapped.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(md_eid = "kingkong_click", md_etype = LogType.Click, isRealTime = false)
public class TrackKingkongClick implements ProguardKeep {

    /**
     * 按钮类型
     */
    public String btn_type = "";

}
