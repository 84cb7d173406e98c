package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * 三方登录返回结果
 */
@Track(md_eid = "login_auth_third", md_etype = LogType.Action, isRealTime = true)
public class TrackLoginAuthThird implements ProguardKeep {

    /**
     * 第三方登录平台
     */
    public String platform = "";
    /**
     * sdk错误码
     */
    public String errcode = "";
    /**
     * sdk错误消息
     */
    public String errmsg = "";

}
