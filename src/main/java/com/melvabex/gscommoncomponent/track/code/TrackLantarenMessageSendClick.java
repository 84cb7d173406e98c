/*
 * Event payload for lantaren_message_send_click, flagged for real-time sending. content and
 * send_uid are plain Strings that stay empty unless the caller assigns them.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
   * 我发送了消息
   * */
@Track(md_eid = "lantaren_message_send_click", md_etype = LogType.Click, isRealTime = true)
public class TrackLantarenMessageSendClick implements ProguardKeep {

    public String content = "";
    public String send_uid = "";
}
