package com.obronix.common.user.api;

/**
 * One account bound to the user (an entry of the login user model's "bind_info").
 */
public class BindInfo {
    /** The kind of account bound: "phone", "wechat" or "qq". */
    public String type;
}
