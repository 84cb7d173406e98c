/*
 * Event payload for the profile_view Visit event, sent in real time. profile_view_user_uid
 * defaults to an empty string until set.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

//个人页曝光(计数)(md_eid=profile_view)
@Track(md_eid = "profile_view", md_etype = LogType.Visit, isRealTime = true)
public class TrackProfileView implements ProguardKeep {

    public String profile_view_user_uid = ""; //个人页曝光(计数) 目标用户id
}
