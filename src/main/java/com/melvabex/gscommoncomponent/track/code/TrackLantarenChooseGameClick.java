/*
 * Carries the fields of the lantaren_choose_game_click click event, flagged for real-time sending.
 * Each field defaults to an empty string rather than null.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * 我选择游戏
 * */
@Track(md_eid = "lantaren_choose_game_click", md_etype = LogType.Click, isRealTime = true)
public class TrackLantarenChooseGameClick implements ProguardKeep {

    public String click_uid = ""; //我的uid
    public String position = "";
}
