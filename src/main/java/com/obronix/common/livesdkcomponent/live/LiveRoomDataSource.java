/*
 * Room message listener for the c.flri message type, which asks through listenOnce to receive it
 * only once.
 */
package com.obronix.common.livesdkcomponent.live;

import app.room.sdk.RoomMessageListener;

public class LiveRoomDataSource extends RoomMessageListener {
    @Override
    public String getType() {
        return "c.flri";
    }

    @Override
    public boolean listenOnce() {
        return true;
    }
}
