package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * 点击登录按钮
 */
@Track(md_eid = "login_click", md_etype = LogType.Click, isRealTime = true)
public class TrackLoginClick implements ProguardKeep {

    /**
     * 点击登录按钮时， 如果点击的是第三方登录，传递第三方登录平台类型，如果点击手机登录，该参数为空
     */
    public String platform = "";

}
