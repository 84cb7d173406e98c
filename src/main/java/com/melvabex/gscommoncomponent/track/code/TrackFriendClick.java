package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * 点击「好友」
 */
@Track(md_eid = "friend_click", md_etype = LogType.Click, isRealTime = false)
public class TrackFriendClick implements ProguardKeep {

}
