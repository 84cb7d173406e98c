/*
 * Fields for the real-time userlist_slide Visit event. One event carries a list of nested Info
 * entries whose fields mirror those of userlist_click, each defaulting to an empty string.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

import java.util.List;

/**
 * 列表滑动（计数）
 * */
@Track(md_eid = "userlist_slide", md_etype = LogType.Visit, isRealTime = true)
public class TrackUserlistSlide implements ProguardKeep {

    public static class Info implements ProguardKeep {

        public String visit_uid = ""; //用户uid（计数）
        public String visit_tag = ""; //用户tag(计数) 值有：normal、vip、man、warship(守护榜)、getocompany
        public String visit_level = ""; //用户等级(计数)
        public String visit_status = ""; //visit_status = 0：在线；  =2：离线；   =15：正在游戏(+能量石); =17：正在游戏(-能量石)
        public String visit_distance = ""; //用户距离
    }

    /**
     * Null until assigned, so the caller creates the list before adding Info entries. An unset
     * list is null rather than empty.
     */
    public List<Info> visit = null;
}
