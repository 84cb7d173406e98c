/*
 * Event payload for lantaren_gift_click, sent in real time. Its one uid field defaults to an empty
 * string instead of null.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * 我点击了礼物
 * */
@Track(md_eid = "lantaren_gift_click", md_etype = LogType.Click, isRealTime = true)
public class TrackLantarenGiftClick implements ProguardKeep {

    public String click_uid = ""; //我的uid
}
