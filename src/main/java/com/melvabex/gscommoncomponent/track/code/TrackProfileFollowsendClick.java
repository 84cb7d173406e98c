/*
 * Fields for profile_followsend_click, sent in real time. Its uid and message fields carry the
 * event id as a name prefix, while click_path keeps the unprefixed name shared with the other
 * profile click events; all default to empty.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

//发送消息(计数)(md_eid=profile_followsend_click)
@Track(md_eid = "profile_followsend_click", md_etype = LogType.Click, isRealTime = true)
public class TrackProfileFollowsendClick implements ProguardKeep {

    public String profile_followsend_click_user_uid = ""; //发送该用户uid（计数）
    public String profile_followsend_message = ""; //发送的消息内容（计数）
    public String click_path = ""; //发送消息的路径(计数) 值有：home（主页）、roomhomeowner（房间房主）、roomhomemember_personalpage（房间主页）、roomhomemember（房间游戏玩家、排行榜）

}
