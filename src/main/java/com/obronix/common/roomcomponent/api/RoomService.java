/*
 * Declares the room connection contract. Listeners register for pushed room messages, and callers
 * join or leave rooms or send an action with data. getRoomId reports the current room.
 */
package com.obronix.common.roomcomponent.api;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface RoomService {

    void registerRoomConnection(LiveRoomMsgListener listener);

    void unRegisterRoomConnection(LiveRoomMsgListener listener);

    void joinRoom(@NonNull ConnMessageEntity.EnterRoomEntity param, @Nullable RoomCallback callback);

    void leaveRoom(@NonNull ConnMessageEntity.LeaveRoomEntity param, @Nullable RoomCallback callback);

    void sendConnectionMessage (String action, BaseDataEntity data, @Nullable RoomCallback callback);

    String getRoomId();

}
