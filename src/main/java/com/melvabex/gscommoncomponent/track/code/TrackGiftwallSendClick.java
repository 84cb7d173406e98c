/*
 * Describes the real-time giftwall_send_click event, recording where the arrow was tapped.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * The position codes are kept as text, so a tap in the send-gift screen is stored as the string
 * "2", not a number.
 */
@Track(md_eid = "giftwall_send_click", md_etype = LogType.Click, isRealTime = true)
public class TrackGiftwallSendClick implements ProguardKeep {


    //点击箭头的位置，主页为0，历史记录为1，送礼界面为2，其他界面为fill
    public String click_path = "";
}
