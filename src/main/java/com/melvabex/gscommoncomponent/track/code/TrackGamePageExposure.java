package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * 曝光游戏详情页面
 */
@Track(md_eid = "game_page_exposure", md_etype = LogType.Visit, isRealTime = false)
public class TrackGamePageExposure implements ProguardKeep {

    /**
     * 房间游戏类型
     */
    public String game_type = "";

}
