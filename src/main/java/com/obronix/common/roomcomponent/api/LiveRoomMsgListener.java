/*
 * Receives room messages tagged with a scene, and notice of room destruction.
 */
package com.obronix.common.roomcomponent.api;

import androidx.annotation.NonNull;

public interface LiveRoomMsgListener {
    void onHandleMessage(String scene, @NonNull MsgItemResEntity entity);
    void onHandleRoomDestroy(String roomId);
}
