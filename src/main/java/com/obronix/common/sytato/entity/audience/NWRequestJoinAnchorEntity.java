package com.obronix.common.sytato.entity.audience;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

/**
 * Answer to asking the anchor to link mic.
 */
public class NWRequestJoinAnchorEntity<E> extends BaseDataEntity<E> {
}
