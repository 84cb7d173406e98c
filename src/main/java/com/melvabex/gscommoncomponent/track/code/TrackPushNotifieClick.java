/*
 * Event payload for push_notifie_click, not flagged for real-time sending. source is free text
 * that defaults to empty and matches the field of push_notifie_exposure.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * 提醒横幅点击
 * */
@Track(md_eid = "push_notifie_click", md_etype = LogType.Click, isRealTime = false)
public class TrackPushNotifieClick implements ProguardKeep {

    public String source = ""; //提示来源  如 message(消息提示)  call(电话提示)
}
