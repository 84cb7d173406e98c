/*
 * Fields for pay_third, a Visit event sent in real time. platform is a String that defaults to
 * empty.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * 第三方支付
 * */
@Track(md_eid = "pay_third", md_etype = LogType.Visit, isRealTime = true)
public class TrackPayThird implements ProguardKeep {

    public String platform = ""; //支付平台(计数) 值有：paypal,unionpay
}
