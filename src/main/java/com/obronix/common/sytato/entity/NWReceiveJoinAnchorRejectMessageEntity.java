package com.obronix.common.sytato.entity;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

/**
 * Long-link message: the anchor refused a link-mic request.
 */
public class NWReceiveJoinAnchorRejectMessageEntity<E> extends BaseDataEntity<E> {
}
