package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * 手机号授权结果埋点
 */
@Track(md_eid = "login_auth_phone", md_etype = LogType.Action, isRealTime = true)
public class LoginAuthPhone implements ProguardKeep {
    /**errcode 鉴权结果*/
    public int errcode;
    /**errmsg 失败原因*/
    public String errmsg;
}
