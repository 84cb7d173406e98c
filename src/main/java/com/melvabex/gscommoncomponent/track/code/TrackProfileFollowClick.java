/*
 * Event payload for profile_follow_click, reported in real time. follow_uid and click_path default
 * to empty, and since click_path is a plain String, nothing in this class limits it to the listed
 * values.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

//关注用户(计数)(md_eid=profile_follow_click)
@Track(md_eid = "profile_follow_click", md_etype = LogType.Click, isRealTime = true)
public class TrackProfileFollowClick implements ProguardKeep {

    public String follow_uid = ""; //用户id(计数)
    public String click_path = ""; //关注的路径(计数) 值有：home（主页）、roomhomeowner（房间房主）、roomhomemember_personalpage（房主或房管个人页）、roomhomemember（房间游戏玩家）
}
