package com.obronix.common.roomcomponent.api.entity;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

/**
 * Body of the request for everything about a room.
 */
public class GetRoomAllInfoParam<E> extends BaseDataEntity<E> {
    public long uid;
    public long creator_id;
    public String room_id;

    public GetRoomAllInfoParam(long uid, long creator_id, String room_id) {
        this.uid = uid;
        this.creator_id = creator_id;
        this.room_id = room_id;
    }
}
