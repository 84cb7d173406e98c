/*
 * Fields for lantaren_message_user_click, reported in real time. The clicked_uid field defaults to
 * an empty string, so it is never null when read.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
     * 我点击了他的名字
     * */
@Track(md_eid = "lantaren_message_user_click", md_etype = LogType.Click,isRealTime = true)
public class TrackLantarenMessageUserClick implements ProguardKeep {

    public String clicked_uid = "";
}
