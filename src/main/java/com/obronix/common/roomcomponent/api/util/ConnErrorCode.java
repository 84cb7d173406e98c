/*
 * Defines connection result codes and detects the system-internal-error code in a response.
 */
package com.obronix.common.roomcomponent.api.util;

import org.json.JSONObject;

import java.util.Optional;

public class ConnErrorCode {
    //错误码
    public static final int SUCCESSFUL = 0;  //成功
    public static final int SYS_INTERNAL_ERROR = -1; //系统内部错误

    /**
     * A missing "b" object yields false, and a missing "err" reads as 0, so also false.
     */
    public static Boolean isServerInternalError(JSONObject response) {
        return Optional.ofNullable(response.optJSONObject("b"))
                .map(b -> b.optInt("err"))
                .map(e -> e == SYS_INTERNAL_ERROR)
                .orElse(false);
    }
}
