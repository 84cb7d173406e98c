/*
 * Event payload for pay_exposure, logged as a Visit event and sent in real time. enter has the
 * same field name and listed values as in TrackPayClick.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * 支付曝光分析
 * */
@Track(md_eid = "pay_exposure", md_etype = LogType.Visit, isRealTime = true)
public class TrackPayExposure implements ProguardKeep {

    public String enter = ""; //入口(计数) 值有：family群聊,family设置,family成员,profile
}
