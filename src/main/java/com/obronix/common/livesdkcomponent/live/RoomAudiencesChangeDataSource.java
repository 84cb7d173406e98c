/*
 * Room message listener for cr.c.rac audience-change messages that stays registered, as listenOnce
 * returns false.
 */
package com.obronix.common.livesdkcomponent.live;

import app.room.sdk.RoomMessageListener;

public class RoomAudiencesChangeDataSource extends RoomMessageListener {
    @Override
    public String getType() {
        return "cr.c.rac"; //room audiences change
    }

    @Override
    public boolean listenOnce() {
        return false;
    }
}
