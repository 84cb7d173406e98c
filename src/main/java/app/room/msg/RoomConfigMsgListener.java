/*
 * Listens on the room connection for room config messages and copies the heartbeat value they
 * carry into RoomHeartBeatSender's shared interval. register adds this listener to the RoomService
 * only once, guarded by the registered flag, and unregister clears the flag and removes the
 * listener.
 */
package app.room.msg;

import com.obronix.common.baselibcomponent.utils.GsonManager;
import com.obronix.common.roomcomponent.api.LiveRoomMsgListener;
import com.obronix.common.roomcomponent.api.MsgItemResEntity;
import com.obronix.common.roomcomponent.api.RoomService;
import com.obronix.common.roomcomponent.api.entity.RoomConfigEntity;

import androidx.annotation.NonNull;

import app.room.heartbeat.RoomHeartBeatSender;

import app.service.ServiceLocator;
import app.log.Logger;

public class RoomConfigMsgListener implements LiveRoomMsgListener {
    public final static String MSG_TYPE = "nvwa.cr.c.rc";
    public final static String TAG = "CommonRoomMsgListener";

    /**
     * Makes a second register call a no-op until unregister runs.
     */
    public boolean registered;

    public RoomConfigMsgListener() {
    }

    public void register() {
        if (registered) {
            return;
        }
        ServiceLocator.getInstance().getService(RoomService.class)
                .registerRoomConnection(this);
        registered = true;
    }

    public void unregister() {
        registered = false;
        ServiceLocator.getInstance().getService(RoomService.class).unRegisterRoomConnection(this);
    }

    @Override
    public void onHandleMessage(String msgType, @NonNull MsgItemResEntity entity) {
        // The entity's type field decides, not the msgType argument; the concatenated string
        // equals MSG_TYPE.
        if (("nvwa." + "cr" + ".c.rc").equals(entity.type)) {
            try {
                // The body is turned back into a string and parsed with Gson, and any parse error
                // falls into the catch, where it is only logged.
                RoomConfigEntity res = GsonManager.getInstance().fromJson(entity.body.toString(), RoomConfigEntity.class);
                if (res != null && res.room_config != null) {
                    // setInterval still rejects values of 1 or less, so a heartbeat of 0 leaves
                    // the shared interval unchanged.
                    RoomHeartBeatSender.setInterval(res.room_config.heartbeat);
                }
            } catch (Exception e) {
                Logger.error(TAG, "message type:" + MSG_TYPE + "---" + "error:" + e.getMessage());
            }
        }
    }

    @Override
    public void onHandleRoomDestroy(String roomId) {

    }

}
