package com.obronix.common.roomcomponent.api.entity;

/**
 * The room settings a room notice or an enter reply carries.
 */
public class RoomConfigEntity {
    public RoomConfig room_config;

    public static class RoomConfig {
        /** Seconds between room heartbeats. */
        public int heartbeat;
    }
}
