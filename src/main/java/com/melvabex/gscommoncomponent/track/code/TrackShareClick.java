/*
 * Fields for share_click, not flagged for real-time sending. type and url are plain Strings that
 * stay empty unless the caller assigns them.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * 点击分享事件（计数）
 * */
@Track(md_eid = "share_click", md_etype = LogType.Click, isRealTime = false)
public class TrackShareClick implements ProguardKeep {

    public String type = ""; //分享类型
    public String url = ""; // 分享url
}
