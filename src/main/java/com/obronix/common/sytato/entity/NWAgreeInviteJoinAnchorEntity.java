package com.obronix.common.sytato.entity;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

/**
 * Answer to agreeing to a link-mic invitation.
 */
public class NWAgreeInviteJoinAnchorEntity<E> extends BaseDataEntity<E> {
    /** The seat given, and the address to push to from it. */
    public int slot_id;
    public String publish_addr;
}
