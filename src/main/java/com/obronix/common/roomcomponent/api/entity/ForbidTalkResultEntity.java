package com.obronix.common.roomcomponent.api.entity;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

/**
 * The answer to a room management request about one user.
 */
public class ForbidTalkResultEntity extends BaseDataEntity<Object> {
    public String room_id;
    public long target_uid;
    public int opType;
}
