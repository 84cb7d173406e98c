package com.obronix.common.sytato.entity.anchor;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

/**
 * Answer to quitting link mic.
 */
public class NWQuitJoinAnchorEntity<E> extends BaseDataEntity<E> {
}
