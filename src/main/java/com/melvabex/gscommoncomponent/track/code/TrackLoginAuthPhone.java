package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * 手机认证返回结果
 */
@Track(md_eid = "login_auth_phone", md_etype = LogType.Action, isRealTime = true)
public class TrackLoginAuthPhone implements ProguardKeep {

    /**
     * sdk错误码
     */
    public String errcode = "";
    /**
     * sdk错误消息
     */
    public String errmsg = "";

}
