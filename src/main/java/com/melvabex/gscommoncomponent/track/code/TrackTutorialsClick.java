/*
 * Fields for tutorials_click, not flagged real-time. game_type is a String, so numeric ids go in
 * as text such as "3", alongside the non-numeric value "other".
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * 进入教程(计数)
 * */
@Track(md_eid = "tutorials_click", md_etype = LogType.Click, isRealTime = false)
public class TrackTutorialsClick implements ProguardKeep {

    public String game_type = ""; //游戏id(计数) 值有：“1”(房间语音)、“3”（狼人杀房间）、“4”（谁是卧底房间）、“other”（个人中心、首页、消息）
}
