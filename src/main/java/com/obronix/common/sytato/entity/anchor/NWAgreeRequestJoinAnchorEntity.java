package com.obronix.common.sytato.entity.anchor;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

/**
 * Answer to agreeing to an audience member's link-mic request.
 */
public class NWAgreeRequestJoinAnchorEntity<E> extends BaseDataEntity<E> {
}
