package com.obronix.common.livesdkcomponent.entity;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

/**
 * The answer to starting a live: the live and the room it runs in.
 */
public class StartLiveResultEntity extends BaseDataEntity<Object> {
    public String live_id;
    public String room_id;

    public String getLive_id() {
        return live_id;
    }
}
