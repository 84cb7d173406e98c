/*
 * Keeps one shared room session over the long connection. enterRoom stores the room id,
 * subscribes, and sends the join broadcast through EnterRoomMsgManager; once that succeeds, it
 * starts a heartbeat at the interval the room returns. sendBusinessMessage wraps any event and
 * payload with the stored room id and sends it, but only while the enter manager allows resend.
 * leaveRoom undoes these steps: it unsubscribes, disables resend and sends the leave broadcast,
 * then clears the id and stops the heartbeat and config listener. Callers share INSTANCE, so
 * roomId, heartbeatScheduler and retryScheduler are global state.
 */
package app.im.room.message;

import com.google.gson.Gson;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.core.third.ThirdLibFactory;
import com.obronix.common.roomcomponent.api.ConnMessageEntity;
import com.obronix.common.roomcomponent.api.RoomCallback;
import com.obronix.common.roomcomponent.api.entity.EnterRoomResponseEntity;
import com.obronix.common.roomcomponent.api.parser.DefaultRoomMsgParser;

import app.room.message.RoomMsgCenter;
import app.room.entry.EnterRoomMsgManager;
import app.room.heartbeat.RoomHeartBeatSender;
import app.room.msg.RoomConfigMsgListener;
import sdk.link.conn.send.callback.SendCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间长连接的消息发送和连接维持管理
 */
public class RoomConnectionManager {
    public static final String TAG = "RoomConnSendManager";
    public static final RoomConnectionManager INSTANCE = new RoomConnectionManager();
    /**
     * 保存房间ID，心跳和其他消息发送都有用到
     */
    public volatile String roomId = "";

    /**
     * 心跳维持
     */
    public RoomHeartBeatSender heartbeatScheduler;

    /**
     * 房间配置消息监听
     */
    public RoomConfigMsgListener retryScheduler;
    /**
     * One Gson instance serializes every outgoing envelope; the text is then parsed again into a
     * JSONObject, which is what the connection's send and the enter manager take.
     */
    public Gson gson = new Gson();

    public static RoomConnectionManager getInstance() {
        return INSTANCE;
    }

    public void sendBusinessMessage(String event, BaseDataEntity model,
                                    @Nullable final RoomCallback roomCallback) {
        // While the enter manager's resendEnabled flag is false, the message is dropped, not
        // queued, and roomCallback is never called.
        boolean isEnterSucc = EnterRoomMsgManager.getInstance().resendEnabled;
        if (!isEnterSucc) {
            Logger.a(TAG, "要发送业务消息，但是还没有成功进N入房间，抛弃这条消息  model: " + model + ", event=" + event);
            return;
        }
        try {
            ConnMessageEntity connMessageEntity = new ConnMessageEntity(
                    new ConnMessageEntity.Broadcast(event),
                    roomId,
                    model
            );
            String sendJsonString = gson.toJson(connMessageEntity);
            Logger.a(TAG, "发送长连接消息: sendJson = " + sendJsonString);
            // Both outcomes are logged and passed on to roomCallback when one was given; a
            // JSONException while building the JSONObject is only printed, and then neither
            // callback runs.
            ThirdLibFactory.getInstance().getConnectionInterface().send(new JSONObject(sendJsonString), new SendCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    Logger.a("SendEx", "success, response:" + response);

                    if (roomCallback != null) {
                        roomCallback.onSuccess(response);
                    }
                }

                @Override
                public void onFail(int code, @Nullable Throwable cause) {
                    Logger.a("SendEx", "send fail, code:" + code + ", cause: " + cause);
                    if (roomCallback != null) {
                        roomCallback.onFail(code, cause);
                    }
                }
            });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 进入房间的逻辑处理
     *
     * @param entity       自定义房间进入的实体类
     */
    public void enterRoom(@NonNull final ConnMessageEntity.EnterRoomEntity entity,
                          @Nullable final RoomCallback roomCallback) {
        // The room id is stored first because the message center, the subscription, the join
        // envelope and later the heartbeat all read roomId.
        try {
            // 保存房间id
            roomId = entity.room_id;
            // 进入房间时通知消息中心
            RoomMsgCenter.getInstance().joinRoom(roomId);
            // 订阅房间消息
            ThirdLibFactory.getInstance().getConnectionInterface().subscribe(roomId);
            // The join request uses the broadcast name c.jr and carries the whole enter entity as
            // its payload.
            ConnMessageEntity connMessageEntity = new ConnMessageEntity(
                    new ConnMessageEntity.Broadcast("c.jr"),
                    roomId,
                    entity
            );
            String enterJsonString = gson.toJson(connMessageEntity);

            Logger.e(TAG, "enterRoom 进房消息请求 enterJson= " + enterJsonString);

            // On success the heartbeat is started before the caller's onSuccess runs; on failure
            // the caller is told and no heartbeat is touched.
            EnterRoomMsgManager.getInstance().enterRoom(new JSONObject(enterJsonString), new RoomCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    // 启动心跳
                    startHeartbeatFor(entity.uid, response);
                    if (roomCallback != null) {
                        roomCallback.onSuccess(response);
                    }
                }

                @Override
                public void onFail(int code, Throwable cause) {
                    if (roomCallback != null) {
                        roomCallback.onFail(code, cause);
                    }
                }
            });

            // The enter manager starts observing connection state as soon as the join is issued,
            // not when it succeeds; leaveRoom removes it again.
            ThirdLibFactory.getInstance().getConnectionInterface().registerConnStateObserver(EnterRoomMsgManager.getInstance());

            // 房间配置消息监听
            if (retryScheduler == null) {
                // The config listener is created once and reused for later rooms; register runs on
                // every enterRoom and unregister on every leaveRoom.
                retryScheduler = new RoomConfigMsgListener();
            }
            retryScheduler.register();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Send quit room request
     */
    public void leaveRoom(@NonNull final ConnMessageEntity.LeaveRoomEntity entity,
                          @Nullable final RoomCallback roomCallback) {

        // Unsubscribing and disabling resend happen before the leave message is built, so they
        // take effect even if building it fails.
        ThirdLibFactory.getInstance().getConnectionInterface().unsubscribe(entity.room_id);
        EnterRoomMsgManager.getInstance().disableResend();

        try {
            // The leave envelope uses c.lr and the room id from the leave entity, not the stored
            // roomId.
            ConnMessageEntity connMessageEntity = new ConnMessageEntity(
                    new ConnMessageEntity.Broadcast("c.lr"),
                    entity.room_id,
                    entity
            );
            String leaveSendString = gson.toJson(connMessageEntity);
            Logger.e(TAG, "leaveRoom 离开房间消息请求 quitJson= " + leaveSendString);
            ThirdLibFactory.getInstance().getConnectionInterface().send(new JSONObject(leaveSendString), new SendCallback() {
                @Override
                public void onFail(int code, @Nullable Throwable cause) {
                    Logger.i(TAG, "leaveRoom 离开房间消息发送失败, code: " + code);
                    if (roomCallback != null) {
                        roomCallback.onFail(code, cause);
                    }
                }

                @Override
                public void onSuccess(JSONObject response) {
                    Logger.a(TAG, "leaveRoom 离开房间消息回执: response= " + response);
                    if (roomCallback != null) {
                        roomCallback.onSuccess(response);
                    }
                }
            });
            // The observer is removed right after the send is issued, without waiting for its
            // callback.
            ThirdLibFactory.getInstance().getConnectionInterface().unRegisterConnStateObserver(EnterRoomMsgManager.getInstance());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // This cleanup sits outside the try block, so the stored id, the message center, the
        // heartbeat and the config listener are reset even when building the leave message throws.
        roomId = "";
        RoomMsgCenter.getInstance().leaveRoom();
        // stop heartbeat
        if (heartbeatScheduler != null) {
            heartbeatScheduler.stop();
        }
        if (retryScheduler != null) {
            retryScheduler.unregister();
        }
    }

    /**
     * 解析房间响应的配置心跳
     *
     * @param response 进房间的响应消息
     */
    private void startHeartbeatFor(long uid, JSONObject response) {
        // A null response starts no heartbeat and leaves any running one in place.
        if (response == null) {
            return;
        }
        DefaultRoomMsgParser defaultRoomMsgParser = new DefaultRoomMsgParser<>(EnterRoomResponseEntity.class);
        // The interval stays 0 when parsing throws or when room_config is absent.
        int heartbeatFromRoom = 0;
        try {
            EnterRoomResponseEntity enterRoomResponseEntity = (EnterRoomResponseEntity) defaultRoomMsgParser.parse(response);
            if (null != enterRoomResponseEntity.room_config) {
                heartbeatFromRoom = enterRoomResponseEntity.room_config.heartbeat;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Intervals of 1 or less start nothing, and this check comes before the old sender is
        // stopped, so an earlier heartbeat keeps running; for example, heartbeat 30 stops the old
        // sender and starts a new one with 30, the uid and the current roomId.
        if (heartbeatFromRoom <= 1) {
            return;
        }
        if (heartbeatScheduler != null) {
            heartbeatScheduler.stop();
        }
        heartbeatScheduler = new RoomHeartBeatSender(heartbeatFromRoom, uid, roomId);
        heartbeatScheduler.start();
    }
}
