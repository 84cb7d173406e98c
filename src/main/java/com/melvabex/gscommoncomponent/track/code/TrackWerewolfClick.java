package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * 点击狼人杀
 */
@Track(md_eid = "werewolf_click", md_etype = LogType.Click, isRealTime = false)
public class TrackWerewolfClick implements ProguardKeep {

    /**
     * 房间游戏类型
     */
    public String game_type = "";

}
