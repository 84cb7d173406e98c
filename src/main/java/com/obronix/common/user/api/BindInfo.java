package com.obronix.common.user.api;

/**
 * One account bound to the user (an entry of the login user model's "bind_info").
 */
public class BindInfo {
}
