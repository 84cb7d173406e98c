package com.obronix.common.sytato.entity.anchor;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

/**
 * Answer to refusing an audience member's link-mic request.
 */
public class NWRejectRequestJoinAnchorEntity<E> extends BaseDataEntity<E> {
}
