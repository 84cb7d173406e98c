package com.obronix.common.livesdkcomponent.entity;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;

/**
 * A notice about a live's state and its streams.
 */
public class LiveStatusEntity extends BaseDataEntity<Object> {
    public String live_id;
    public int status;
    public StreamInfosEntity stream_info;
}
