/*
 * Fields for pay_click, logged as LogType.Action rather than Click and sent in real time. enter
 * and level are Strings that default to empty.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * 点击支付分析(计数)
 * */
@Track(md_eid = "pay_click", md_etype = LogType.Action, isRealTime = true)
public class TrackPayClick implements ProguardKeep {

    public String enter = ""; //入口(计数) 值有：family群聊,family设置,family成员,profile
    public String level = ""; //档位（计数）

}
