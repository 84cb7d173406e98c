/*
 * Holds the single field of the lantaren_gameaccount_follow_click event, flagged for real-time
 * sending. clicked_uid stays an empty string unless the caller sets it.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
   * 我关注了他的游戏账号
   * */
@Track(md_eid = "lantaren_gameaccount_follow_click", md_etype = LogType.Click, isRealTime = true)
public class TrackLantarenGameaccountFollowClick implements ProguardKeep {

    public String clicked_uid = "";
}
