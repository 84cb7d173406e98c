package com.obronix.common.network.api;

import java.io.Serializable;

/**
 * Common reply of the app's server: dm_error 0 means success, error_msg says what failed.
 */
public class BaseModel implements Serializable {
    public int dm_error;
    public String error_msg;

    public boolean isSuccess() {
        return dm_error == 0;
    }

    @Override
    public String toString() {
        return "BaseModel{dm_error=" + dm_error + ", error_msg='" + error_msg + "'}";
    }
}
