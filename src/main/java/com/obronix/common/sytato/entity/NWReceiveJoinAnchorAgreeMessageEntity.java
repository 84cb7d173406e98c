package com.obronix.common.sytato.entity;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

/**
 * Long-link message: the anchor agreed to a link-mic request.
 */
public class NWReceiveJoinAnchorAgreeMessageEntity<E> extends BaseDataEntity<E> {
    /** The seat given, and the address to push to from it. */
    public int slot;
    public String url;
}
