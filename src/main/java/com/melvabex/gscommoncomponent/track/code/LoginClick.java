package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * 点击登录按钮埋点
 */
@Track(md_eid = "login_click", md_etype = LogType.Action, isRealTime = true)
public class LoginClick implements ProguardKeep {
    /**platform 平台名称*/
    public String platform;
}
