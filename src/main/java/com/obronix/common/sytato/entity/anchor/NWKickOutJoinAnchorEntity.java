package com.obronix.common.sytato.entity.anchor;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

/**
 * Answer to removing a user from the link-mic seats.
 */
public class NWKickOutJoinAnchorEntity<E> extends BaseDataEntity<E> {
}
