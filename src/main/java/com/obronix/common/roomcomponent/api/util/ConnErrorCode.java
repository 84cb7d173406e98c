package com.obronix.common.roomcomponent.api.util;

import org.json.JSONObject;

import z.a.c.a0;

public class ConnErrorCode {
    //错误码
    public static final int SUCCESSFUL = 0;  //成功
    public static final int SYS_INTERNAL_ERROR = -1; //系统内部错误

    public static Boolean isServerInternalError(JSONObject response) {
        // optInt gives 0 for a missing "err", which equals SUCCESSFUL rather than
        // SYS_INTERNAL_ERROR.
        return a0.c(response.optJSONObject("b"))
                .b(b -> b.optInt("err"))
                .b(e -> e == SYS_INTERNAL_ERROR)
                .a(false);
    }
}
