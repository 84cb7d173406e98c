/*
 * Fields for lantaren_gift_send_click, flagged real-time. All three are Strings defaulting to
 * empty, and source takes free text rather than a fixed set of values enforced in code.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * 我赠送了礼物
 * */
@Track(md_eid = "lantaren_gift_send_click", md_etype = LogType.Click, isRealTime = true)
public class TrackLantarenGiftSendClick implements ProguardKeep {

    public String click_uid = ""; //我的uid
    public String gift_name = ""; //赠送礼物名称
    public String source = ""; // 赠送的位置，如：房间，排行榜，连麦贡献等等
}
