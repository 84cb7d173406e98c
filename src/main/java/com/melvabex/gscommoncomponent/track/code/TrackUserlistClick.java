/*
 * Event payload for userlist_click, sent in real time. All five visit_ fields are Strings, so
 * visit_status holds its code as text, for example "15" rather than an int, and visit_distance
 * likewise holds a formatted value.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * 列表点击(计数)
 * */
@Track(md_eid = "userlist_click", md_etype = LogType.Click, isRealTime = true)
public class TrackUserlistClick implements ProguardKeep {

    public String visit_uid = ""; //访问用户的uid(计数)
    public String visit_tag = ""; //用户tag(计数) 值有：normal、vip、man、warship(守护榜)、getocompany
    public String visit_level = ""; //访问用户等级
    public String visit_distance = ""; //用户距离（计数）
    public String visit_status = ""; //visit_status = 0：在线；  =2：离线；   =15：正在游戏(+能量石)；   =17：正在游戏(-能量石)
}
