package com.obronix.common.roomcomponent.room.heartbeat;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

/**
 * Body of the room heartbeat message: who, in which room, when (seconds).
 */
public class RoomHeartBeatParam extends BaseDataEntity<Object> {
    public long uid;
    public String live_id;
    public long timestamp;

    public RoomHeartBeatParam(long uid, String live_id) {
        this.uid = uid;
        this.live_id = live_id;
    }
}
