package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * 个人信息完善页点击埋点
 */
@Track(md_eid = "improveinfo_click", md_etype = LogType.Action, isRealTime = true)
public class ImproveinfoClick implements ProguardKeep {
}
