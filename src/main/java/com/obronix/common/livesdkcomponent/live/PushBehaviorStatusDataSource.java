/*
 * Room message listener for live.n.asr push-stream behavior messages, kept registered for every
 * message since listenOnce returns false.
 */
package com.obronix.common.livesdkcomponent.live;

import app.room.sdk.RoomMessageListener;

public class PushBehaviorStatusDataSource extends RoomMessageListener {
    @Override
    public String getType() {
        return "live.n.asr"; //推流回话(push stream behavior)
    }

    @Override
    public boolean listenOnce() {
        return false;
    }
}
