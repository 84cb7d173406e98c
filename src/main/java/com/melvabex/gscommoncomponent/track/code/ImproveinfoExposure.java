package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * 个人信息完善页曝光埋点
 */
@Track(md_eid = "improveinfo_exposure", md_etype = LogType.Action, isRealTime = true)
public class ImproveinfoExposure implements ProguardKeep {
}
