package com.obronix.common.roomcomponent.api.entity;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

/**
 * A room notice pushed to the room's members about one user.
 */
public class SetUpAdministratorsConnEntity extends BaseDataEntity<Object> {
    public String room_id;
    public long target_uid;
    public long op_uid;
}
