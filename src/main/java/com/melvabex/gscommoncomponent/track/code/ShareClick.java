/*
 * Holds the fields of a share click event: the share platform type and the URL. The @Track
 * annotation marks it as a click event that is not sent in real time.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * 分享点击埋点
 */
@Track( md_eid = "share_click", md_etype = LogType.Click, isRealTime = false)
public class ShareClick implements ProguardKeep {
    public int type; //分享平台
    public String url;

}
