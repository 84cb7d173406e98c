package com.obronix.common.livesdkcomponent.entity;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

/**
 * A notice about the host's pushing (started, paused, stopped).
 */
public class PushBehaviorStatusEntity extends BaseDataEntity<Object> {
    public String live_id;
    public int status;
}
