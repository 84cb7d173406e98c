/*
 * Describes the real-time login_result action event for the outcome of a login.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * The error code is a string, so success is the text "0"; a code left unset stays empty, not "0".
 */
@Track(md_eid = "login_result", md_etype = LogType.Action, isRealTime = true)
public class TrackLoginResult implements ProguardKeep {

    /**
     * 第三方登录平台
     */
    public String platform = "";
    /**
     * 错误码。为0，表示登录成功
     */
    public String errorcode = "";
    /**
     * 登录失败原因
     */
    public String errmsg = "";
    /**
     * 用户账号是否新建
     */
    public String is_new = "";

}
