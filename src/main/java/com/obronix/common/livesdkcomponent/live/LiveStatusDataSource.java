/*
 * Room message listener for live.c.status messages that stays registered across messages, since
 * listenOnce returns false.
 */
package com.obronix.common.livesdkcomponent.live;

import app.room.sdk.RoomMessageListener;

public class LiveStatusDataSource extends RoomMessageListener {

    @Override
    public String getType() {
        return "live.c.status";
    }

    @Override
    public boolean listenOnce() {
        return false;
    }
}
