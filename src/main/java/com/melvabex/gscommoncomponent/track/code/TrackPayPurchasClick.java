/*
 * Describes the real-time click event pay_purchas_click. Its single sku_types string starts empty,
 * so a record left unset holds an empty value.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(isRealTime = true,
        md_eid = "pay_purchas_click",
        md_etype = LogType.Click)
public class TrackPayPurchasClick implements ProguardKeep {
    public String sku_types;

    public TrackPayPurchasClick() {
        sku_types = "";
    }
}
