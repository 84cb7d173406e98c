package com.obronix.common.roomcomponent.api.entity;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;

import java.util.List;

/**
 * Everything about a room: the room and its current live with the live's streams.
 */
public class LiveRoomEntity extends BaseDataEntity<Object> {
    public RoomInfo roomInfo;
    public LiveInfo liveInfo;

    public static class RoomInfo {
        public String roomId;
        public long createUid;
    }

    public static class LiveInfo {
        public String liveId;
        public List<StreamInfosEntity> streamInfos;
    }
}
