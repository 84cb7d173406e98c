package com.obronix.common.sytato.entity.anchor;

/**
 * One request to join the host's mic: who asks, when, and the caller's own data.
 */
public class NWQueryApplyEntity<U> {
    public long uid;
    public long apply_time;
    public U user;
}
