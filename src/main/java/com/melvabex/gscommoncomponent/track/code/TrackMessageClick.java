/*
 * Describes the real-time message_click click event, logging four strings about the clicked
 * message: its sender's uid, room info, entry path and sender tag, each starting empty.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(md_eid = "message_click", md_etype = LogType.Click, isRealTime = true)
public class TrackMessageClick implements ProguardKeep {

    //点击消息的uid
    public String message_send_uid = "";

    //点击歌房的info
    public String message_send_info = "";

    //进入歌房的path
    public String path = "";

    //点击消息人的身份：user，guest，game
    public String message_send_usertag = "";
}
