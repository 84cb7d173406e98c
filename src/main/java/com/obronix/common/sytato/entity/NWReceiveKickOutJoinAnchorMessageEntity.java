package com.obronix.common.sytato.entity;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

/**
 * Long-link message: removed from the link-mic seats.
 */
public class NWReceiveKickOutJoinAnchorMessageEntity<E> extends BaseDataEntity<E> {
}
