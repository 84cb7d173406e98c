package com.obronix.common.user;

/**
 * The profile part of the login user model: the fields every app profile has (apps extend it
 * with their own fields).
 */
public class NvwaUserProfile {
    public String nick;
    public String portrait;
}
