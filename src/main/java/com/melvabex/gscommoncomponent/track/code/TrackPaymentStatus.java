/*
 * Describes the real-time action event Payment_status, whose id keeps its capital P. Its
 * pay_status field is a string that starts empty.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(isRealTime = true,
        md_eid = "Payment_status",
        md_etype = LogType.Action)
public class TrackPaymentStatus implements ProguardKeep {
    public String pay_status;

    public TrackPaymentStatus() {
        pay_status = "";
    }
}
