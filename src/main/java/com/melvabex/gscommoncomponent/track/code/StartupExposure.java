package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * 启动埋点
 */
@Track(md_eid = "basic_startup", md_etype = LogType.Basic, isRealTime = true)
public class StartupExposure implements ProguardKeep {
    /**source_info 入口信息*/
    public String source_info;

    /**start_type 启动类型*/
    public int start_type;

    /**is_first 首次启动*/
    public int is_first;

    /**channel 渠道*/
    public String channel;

}
