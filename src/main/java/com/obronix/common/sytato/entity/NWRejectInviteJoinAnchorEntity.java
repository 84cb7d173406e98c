package com.obronix.common.sytato.entity;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

/**
 * Answer to refusing a link-mic invitation.
 */
public class NWRejectInviteJoinAnchorEntity<E> extends BaseDataEntity<E> {
}
