package com.obronix.common.sytato.entity;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

/**
 * Answer to agreeing to a link-mic invitation.
 */
public class NWAgreeInviteJoinAnchorEntity<E> extends BaseDataEntity<E> {
}
