package com.obronix.common.sytato.entity.anchor;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

/**
 * Answer to inviting a user to link mic.
 */
public class NWInviteJoinAnchorEntity<E> extends BaseDataEntity<E> {
}
