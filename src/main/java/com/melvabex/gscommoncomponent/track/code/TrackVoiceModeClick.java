/*
 * Event payload for voice_mode_click, sent in real time. choose is a plain String, so nothing here
 * limits it to the two listed labels.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

//说话模式选择点击
@Track(md_eid = "voice_mode_click", md_etype = LogType.Click, isRealTime = true)
public class TrackVoiceModeClick implements ProguardKeep {

    public String choose = ""; //choose可选值：“照片说话”，“声音说话”
}
