/*
 * Describes the ID_check_click click event, not real-time, recording as text how the ID check was
 * opened and which button the user chose.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(md_eid = "ID_check_click", md_etype = LogType.Click, isRealTime = false)
public class TrackIdCheckClick implements ProguardKeep {

    /**
     * 打开方式
     */
    public String source = "";
    /**
     * 用户选择，点击了认证和忽略按钮的time
     */
    public String choose = "";

}
