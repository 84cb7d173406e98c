/*
 * Event payload for profile_gift_click, reported in real time. The uid field is prefixed with the
 * event id, and click_path shares its name with the other profile click events. click_path is a
 * plain String, not restricted to its listed values.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

//赠送礼物(计数)(md_eid=profile_gift_click)
@Track(md_eid = "profile_gift_click", md_etype = LogType.Click, isRealTime = true)
public class TrackProfileGiftClick implements ProguardKeep {

    public String profile_gift_click_user_uid = ""; //赠送此用户uid（计数）
    public String click_path = ""; //赠送礼物的路径(计数) 值有：home（主页）、roomhomeowner（房间房主游戏name）、roomhomemember_personalpage（房间主页）、roomhomemember（房间游戏玩家）
}
