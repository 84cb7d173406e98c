package com.obronix.common.livesdkcomponent.entity;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

/**
 * The answer to closing a live.
 */
public class CloseLiveEntity extends BaseDataEntity<Object> {
    public String live_id;
}
