package com.obronix.common.sytato.entity;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;

import java.util.List;

/**
 * Long-link message: the link-mic seats changed.
 */
public class NWAnchorSeatMessageEntity<E> extends BaseDataEntity<E> {
    /** The streams of the seats, one per seat. */
    public List<StreamInfosEntity> stream_infos;
}
