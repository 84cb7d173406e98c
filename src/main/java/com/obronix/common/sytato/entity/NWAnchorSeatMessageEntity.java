package com.obronix.common.sytato.entity;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

/**
 * Long-link message: the link-mic seats changed.
 */
public class NWAnchorSeatMessageEntity<E> extends BaseDataEntity<E> {
}
