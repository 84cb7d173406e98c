/*
 * Describes the mall_sku_click click event, not real-time, logging the path, tab, product name and
 * product position. All four fields are strings starting empty, the position included.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(md_eid = "mall_sku_click", md_etype = LogType.Click, isRealTime = false)
public class TrackMallSkuClick implements ProguardKeep {
    //tab商品有卡布等，subtab有列表，详情界面
    public String click_path = "";

    //tab有粉钻和amber，pk-list有关注列表，pk，高热
    public String tab = "";

    //点击的商品名称
    public String sku_name = "";

    //位置：左1-3，右1-3
    public String sku_pos = "";
}
