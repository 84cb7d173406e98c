/*
 * Event payload for undercover_click, not flagged real-time. game_type holds the numeric room id
 * as text, such as "4", and defaults to empty.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * 谁是卧底开始游戏分析(计数)
 * */
@Track(md_eid = "undercover_click", md_etype = LogType.Click, isRealTime = false)
public class TrackUndercoverClick implements ProguardKeep {

    public String game_type = ""; //房间游戏id(计数) /*3狼人 4谁是卧底*/
}
