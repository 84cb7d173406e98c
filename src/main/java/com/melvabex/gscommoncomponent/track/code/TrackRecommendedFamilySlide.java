/*
 * Event payload for recommended_family_slide, logged as an Action and not flagged real-time. Its
 * fields match recommended_family_click, with join_switch again a String holding "0", "1" or "-1"
 * as text.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * 推荐家族滑动(计数)
 * */
@Track(md_eid = "recommended_family_slide", md_etype = LogType.Action, isRealTime = false)
public class TrackRecommendedFamilySlide implements ProguardKeep {

    public String family_id = ""; //家族id(计数)(房间号)
    public String card_pos = ""; //卡片位置(计数) 值有：“top”、“bottom”
    public String description = ""; //家族信息描述(计数)
    public String join_switch = ""; //加家族开关
    public String game_type = ""; //游戏区id,房间类型id

    /*
    * join_switch = 0 跳房间
    *               1 加入按钮
    *               -1 报错
    * */
}
