/*
 * Describes the real-time global_broadcast_button_click event for entering a room from a broadcast
 * message. All seven fields, ids and time included, are strings defaulting to empty rather than
 * null.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(md_eid = "global_broadcast_button_click", md_etype = LogType.Click, isRealTime = true)
public class TrackGlobalBroadcastButtonClick implements ProguardKeep {

    //点击进入房间的位置
    public String click_path = "";
    //消息的id
    public String message_id = "";
    //消息的生成时间
    public String time = "";
    //发送消息的uid
    public String send_uid = "";
    //发送到的房间uid
    public String receive_uid = "";
    //礼物的id
    public String gift_id = "";
    //礼物的type
    public String gift_type = "";

}
