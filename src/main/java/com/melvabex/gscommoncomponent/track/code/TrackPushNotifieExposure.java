/*
 * Fields for push_notifie_exposure, a Visit event not flagged real-time. It shares the source
 * field, name and listed values with the matching banner click event.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * 提醒横幅曝光
 * */
@Track(md_eid = "push_notifie_exposure", md_etype = LogType.Visit, isRealTime = false)
public class TrackPushNotifieExposure implements ProguardKeep {
    public String source = ""; //提示来源  如 message(消息提示)  call(电话提示)
}
