/*
 * Tracking event "bag_sku_click", logged as a non-real-time click, with tab, sku_name, sku_pos and
 * click_path strings, each defaulting to empty.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(
    md_eid = "bag_sku_click",
    isRealTime = false,
    md_etype = LogType.Click
)
public class TrackBagSkuClick implements ProguardKeep {
    public String tab = "";
    public String sku_name = "";
    public String sku_pos = "";
    public String click_path = "";
}
