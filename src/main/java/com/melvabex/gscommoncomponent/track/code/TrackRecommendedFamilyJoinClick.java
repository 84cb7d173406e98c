/*
 * Fields for recommended_family_join_click, not flagged real-time. It has the same fields as
 * recommended_family_click except join_switch, all defaulting to empty strings.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * 推荐加入家族(计数)
 * */
@Track(md_eid = "recommended_family_join_click", md_etype = LogType.Click, isRealTime = false)
public class TrackRecommendedFamilyJoinClick implements ProguardKeep {

    public String family_id = ""; //家族id(计数)(房间号)
    public String card_pos = ""; //卡片位置(计数) 值有：“top”、“bottom”
    public String description = ""; //家族信息描述(计数)
    public String game_type = ""; //游戏区id,房间类型id
}
