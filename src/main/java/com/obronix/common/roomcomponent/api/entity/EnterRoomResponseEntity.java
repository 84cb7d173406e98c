package com.obronix.common.roomcomponent.api.entity;

/**
 * The data of the reply to entering a room.
 */
public class EnterRoomResponseEntity {
    public RoomConfigEntity.RoomConfig room_config;
}
