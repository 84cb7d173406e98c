/*
 * Describes the home_exposure visit event, not flagged real-time, listing the game entrances shown
 * on the home page.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

import java.util.List;

/**
 * 曝光「首页」页面
 */
@Track(md_eid = "home_exposure", md_etype = LogType.Visit, isRealTime = false)
public class TrackHomeExposure implements ProguardKeep {
    /**
     * Starts null rather than empty; callers supply a list with one Info per entrance shown.
     */
    public List<Info> game_entrance = null;

    public static class Info implements ProguardKeep {

        /**
         * 游戏入口位置
         */
        public String position = "";

        /**
         * 游戏类型
         */
        public String game_type = "";

    }
}
