package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * 授权结果埋点
 */
@Track(md_eid = "login_auth_third", md_etype = LogType.Action, isRealTime = true)
public class LoginAuthThird implements ProguardKeep {
    /**platform 第三方平台*/
    public String platform;
    /**errcode 鉴权结果*/
    public int errcode;
    /**errmsg 失败原因*/
    public String errmsg;
}
