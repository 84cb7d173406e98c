/*
 * Implements RoomService by forwarding each call to a singleton: joining, leaving and sending
 * commands go to RoomConnectionManager, while listener registration and the current room id go to
 * RoomMsgCenter. The class keeps no state of its own.
 */
package room.management.impl;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.roomcomponent.api.ConnMessageEntity;
import com.obronix.common.roomcomponent.api.LiveRoomMsgListener;
import com.obronix.common.roomcomponent.api.RoomCallback;
import com.obronix.common.roomcomponent.api.RoomService;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.im.room.message.RoomConnectionManager;
import app.room.message.RoomMsgCenter;

public class RoomServiceImpl implements RoomService {
    @Override
    public void joinRoom(@NonNull ConnMessageEntity.EnterRoomEntity param, @Nullable RoomCallback callback) {
        RoomConnectionManager.getInstance().enterRoom(param, callback);
    }

    @Override
    public void leaveRoom(@NonNull ConnMessageEntity.LeaveRoomEntity param, @Nullable RoomCallback callback) {
        RoomConnectionManager.getInstance().leaveRoom(param, callback);
    }

    @Override
    public void sendConnectionMessage(String httpType, BaseDataEntity param, @Nullable RoomCallback callback) {
        // httpType is the command type string, such as "c.flri" from fetchRoomInfo, and the
        // callback may be null.
        RoomConnectionManager.getInstance().sendBusinessMessage(httpType, param, callback);
    }

    @Override
    public void registerRoomConnection(LiveRoomMsgListener listener) {
        // RoomManagementServiceImpl's wrappers filter by message type because listeners registered
        // here are not filtered by type.
        RoomMsgCenter.getInstance().addListener(listener);
    }

    @Override
    public void unRegisterRoomConnection(LiveRoomMsgListener listener) {
        RoomMsgCenter.getInstance().removeListener(listener);
    }

    @Override
    public String getRoomId() {
        return RoomMsgCenter.getInstance().getRoomId();
    }
}
