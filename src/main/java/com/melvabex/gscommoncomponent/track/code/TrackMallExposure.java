/*
 * Describes the mall_exposure visit event, not real-time, recording the click path and the tab
 * shown, both as strings defaulting to empty.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(md_eid = "mall_exposure", md_etype = LogType.Visit, isRealTime = false)
public class TrackMallExposure implements ProguardKeep {
    //tab商品有卡布等，subtab有列表，详情界面
    public String click_path = "";

    //tab有粉钻和amber，pk-list有关注列表，pk，高热
    public String tab = "";

}
