/*
 * Event payload for lantaren_more_exit_click, sent in real time. The three durations are Strings,
 * so the caller formats any numeric time before setting them, and any left unset stay empty.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
     * 我退出了房间
     * */
@Track(md_eid = "lantaren_more_exit_click", md_etype = LogType.Click, isRealTime = true)
public class TrackLantarenMoreExitClick implements ProguardKeep {

    public String watch_time = ""; // 观赛时长
    public String onmic_time = ""; // 上麦时长
    public String open_time = ""; // 开麦时长
}
