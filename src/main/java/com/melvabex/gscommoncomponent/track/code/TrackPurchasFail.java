/*
 * Describes the real-time action event purchas_fail, with a fail_reason and a purchas_sku string.
 * Both are empty until set, rather than null.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(isRealTime = true,
        md_eid = "purchas_fail",
        md_etype = LogType.Action)
public class TrackPurchasFail implements ProguardKeep {
    public String fail_reason;
    public String purchas_sku;

    public TrackPurchasFail() {
        fail_reason = "";
        purchas_sku = "";
    }
}
