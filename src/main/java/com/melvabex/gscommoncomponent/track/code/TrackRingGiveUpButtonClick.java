/*
 * Fields for ring_give_up_button_click, reported in real time. ring_type is a plain String
 * defaulting to empty and is not limited to the listed values.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

//空中电话
@Track(md_eid = "ring_give_up_button_click", md_etype = LogType.Click, isRealTime = true)
public class TrackRingGiveUpButtonClick implements ProguardKeep {

    public String ring_type = ""; //choquar铃声类型(计数) 值有ordinary，so_do_it等
}
