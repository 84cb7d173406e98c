/*
 * Describes the mode_choose_click click event, not real-time, recording the chosen player mode as
 * a string.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(md_eid = "mode_choose_click", md_etype = LogType.Click, isRealTime = false)
public class TrackModeChooseClick implements ProguardKeep {

    /* 选择的什么模式：5人模式or12人模式*/
    public String mode = "";
}
