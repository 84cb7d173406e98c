package com.obronix.common.sytato.entity.anchor;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

/**
 * Answer to starting link mic on a seat.
 */
public class NWJoinAnchorEntity<E> extends BaseDataEntity<E> {
    /** The seat given, and the address to push to from it. */
    public int slot_id;
    public String publish_addr;
}
