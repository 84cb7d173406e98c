/*
 * Event payload for the path_sendmessage click event, flagged for real-time sending. The single
 * path field defaults to an empty string until set.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

//聊天(计数)(md_eid=path_sendmessage)
@Track(md_eid = "path_sendmessage", md_etype = LogType.Click, isRealTime = true)
public class TrackPathSendmessage implements ProguardKeep {

    public String path = ""; //发送消息入口(计数)

}
