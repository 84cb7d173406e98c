package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * 登录结果埋点
 */
@Track(md_eid = "login_result", md_etype = LogType.Action, isRealTime = true)
public class LoginResult implements ProguardKeep {
    /**platform 平台名称*/
    public String platform;
    /**errcode 鉴权后登录结果*/
    public int errcode;
    /**errmsg 失败信息*/
    public String errmsg;
    /**is_new 是否为第一次登录*/
    public int is_new ;
}
