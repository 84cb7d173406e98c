package com.obronix.common.streamcomponent.api.entity;

/**
 * One stream of a live: its slot, owner, state and addresses.
 */
public class StreamInfosEntity {
    public int slotId;
    public long uid;
    public int status;
    public String streamAddr;
    public String streamLinkAddr;
}
