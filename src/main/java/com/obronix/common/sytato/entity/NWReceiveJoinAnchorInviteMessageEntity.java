package com.obronix.common.sytato.entity;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

/**
 * Long-link message: an invitation to link mic.
 */
public class NWReceiveJoinAnchorInviteMessageEntity<E> extends BaseDataEntity<E> {
}
