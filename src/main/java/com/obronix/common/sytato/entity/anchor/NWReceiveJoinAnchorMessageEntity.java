package com.obronix.common.sytato.entity.anchor;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

/**
 * Long-link message: a user asks to link mic.
 */
public class NWReceiveJoinAnchorMessageEntity<E> extends BaseDataEntity<E> {
}
