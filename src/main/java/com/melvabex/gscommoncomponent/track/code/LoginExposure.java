package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * 登录页曝光埋点
 */
@Track(md_eid = "login_exposure", md_etype = LogType.Action, isRealTime = true)
public class LoginExposure implements ProguardKeep {
}
