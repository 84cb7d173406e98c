/*
 * Adapts room connection messages to a single RoomMessageCallback. Subclasses choose a message
 * type and whether to listen once. setListener stores the callback and registers this object with
 * the RoomService looked up at construction. After that, matching message bodies reach
 * onNewConnectionMsg as strings and room destruction reaches onRoomDestroyed.
 */
package app.room.sdk;

import com.obronix.common.roomcomponent.api.LiveRoomMsgListener;
import com.obronix.common.roomcomponent.api.MsgItemResEntity;
import com.obronix.common.roomcomponent.api.RoomService;

import androidx.annotation.NonNull;

import app.service.ServiceLocator;

/**
 * 进行事件监听
 */
public abstract class RoomMessageListener implements LiveRoomMsgListener {

    // 进行事件回调
    public RoomMessageCallback listener;

    /**
     * 指示 Connection 实现子类 监听消息类型
     *
     * @return 监听的消息类型
     */
    public abstract String getType();


    /**
     * 指示 是否只监听一次消息
     * 如果只监听一次
     * 将会在
     * 收到消息之后
     * 调用 RoomService.unRegisterRoomConnection
     * 注销这个监听
     *
     * @return 是否只监听一次
     */
    public abstract boolean listenOnce();


    public boolean matchEventType(MsgItemResEntity msgItemResEntity) {
        return getType().equals(msgItemResEntity.type);
    }

    @Override
    public void onHandleMessage(String type, @NonNull MsgItemResEntity msgItemResEntity) {
        if (matchEventType(msgItemResEntity)) {
            listener.onNewConnectionMsg(msgItemResEntity.body.toString());
        }
        // Runs whether or not the type matched, so a once-only listener is unregistered after the
        // first message of any type.
        if (listenOnce()) {
            connectionInterface.unRegisterRoomConnection(this);
        }
    }

    @Override
    public void onHandleRoomDestroy(String roomID) {
        listener.onRoomDestroyed();
    }

    /**
     * Looked up once when the instance is created and reused for both register and unregister
     * calls.
     */
    public RoomService connectionInterface = ServiceLocator.getInstance().getService(RoomService.class);

    public void setListener(RoomMessageCallback listener) {
        this.listener = listener;
        connectionInterface.registerRoomConnection(this);
    }

    public interface RoomMessageCallback {
        void onRoomDestroyed();

        void onNewConnectionMsg(String msg);
    }
}
