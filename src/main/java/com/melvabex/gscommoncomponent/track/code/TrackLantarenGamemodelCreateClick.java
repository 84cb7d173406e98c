/*
 * Fields for lantaren_gamemodel_create_click, reported in real time. Both fields are plain Strings
 * defaulting to empty, so a numeric type or id must be turned into text before assignment.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * 创建游戏模型点击
 * */
@Track(md_eid = "lantaren_gamemodel_create_click", md_etype = LogType.Click, isRealTime = true)
public class TrackLantarenGamemodelCreateClick implements ProguardKeep {

    public String game_types = ""; //选择的游戏类型
    public String create_uid = ""; //创建游戏的uid
}
