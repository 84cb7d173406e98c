package com.obronix.common.roomcomponent.api.entity;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

import java.util.List;

/**
 * A list of users of a room (uids) as the server answers it.
 */
public class ForbidUserLists extends BaseDataEntity<Object> {
    public String room_id;
    public List<Long> users;
}
