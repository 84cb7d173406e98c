package com.obronix.common.livesdkcomponent.live;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

import java.util.List;

/**
 * A notice about who is in a live room.
 */
public class RoomAudiencesEntity extends BaseDataEntity<Object> {
    public String room_id;
    public int total;
    public List<Long> users;
}
