package com.obronix.common.user.api;

import com.google.gson.annotations.SerializedName;

/**
 * The accounts bound to the user (phone, WeChat, QQ), as a bind or bind check answers them.
 */
public class PhoneBindInfoModel {
    @SerializedName("bind_info")
    public BindInfo[] bindInfo;
}
