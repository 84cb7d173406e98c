/*
 * Fields for ring_use_button_click, reported in real time. Its only field, ring_type, matches the
 * one in ring_give_up_button_click.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

//空中电话
@Track(md_eid = "ring_use_button_click", md_etype = LogType.Click, isRealTime = true)
public class TrackRingUseButtonClick implements ProguardKeep {

    public String ring_type = ""; //choquar铃声类型(计数) 值有ordinary，so_do_it等
}
