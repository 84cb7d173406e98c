package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * 曝光「好友」页面
 */
@Track(md_eid = "friend_exposure", md_etype = LogType.Visit, isRealTime = false)
public class TrackFriendExposure implements ProguardKeep {

}
