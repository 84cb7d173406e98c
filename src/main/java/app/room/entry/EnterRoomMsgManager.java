/*
 * Keeps the last enter-room request and its callback in a process-wide singleton so the request
 * can be replayed. enterRoom stores both, checks the long connection and sends through the
 * third-party connection interface, with failures setting enterFailed and reaching the callback. A
 * successful LoginEvent in onUserEvent, or a success response flagged as a server internal error,
 * calls resend, which replays the stored request through enterRoom.
 */
package app.room.entry;

import android.os.SystemClock;

import app.log.Logger;
import app.connect.ConnFacade;
import sdk.link.conn.observer.Interceptor2;
import app.connect.core.channel.event.LoginEvent;
import app.connect.core.client.Connection;
import sdk.link.conn.send.callback.SendCallback;

import com.obronix.common.core.third.ThirdLibFactory;
import com.obronix.common.roomcomponent.api.RoomCallback;
import com.obronix.common.roomcomponent.api.util.ConnErrorCode;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重新发送进入房间的消息
 */
public class EnterRoomMsgManager implements Interceptor2 {

    public static final String TAG = "EnterRoomMsgManager";

    public static final EnterRoomMsgManager INSTANCE = new EnterRoomMsgManager();

    public static EnterRoomMsgManager getInstance() {
        return INSTANCE;
    }

    /**
     * 标记是否允许重发
     */
    public volatile boolean resendEnabled = false;

    public void disableResend() {
        resendEnabled = false;
    }

    /**
     * 进入房间的消息，保留现场，方便重发
     */
    public volatile JSONObject enterJson;
    
    /**
     * Reset to false by every enterRoom and set true when the connection is missing or the send
     * fails; true lets resend skip its one-second limit.
     */
    public volatile Boolean enterFailed;

    /**
     * Only resend updates this, so a direct enterRoom call does not open the one-second window.
     */
    public volatile long lastSendTime = -1L;

    public RoomCallback callback;

    @Override
    public void onUserEvent(Object arg) {
        boolean event = (arg instanceof LoginEvent && ((LoginEvent) arg).success);
        if (event && resendEnabled) {
            Logger.e(TAG, "用户在房间里，并且进房成功了，重新发送进房消息");
            // 发送第二次进房请求
            try {
                // This changes the stored request itself, so this and every later replay carry
                // first=2; if "bd" is missing the error is printed and the unchanged request is
                // still resent.
                enterJson.getJSONObject("bd").put("first", 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            resend("userconnection reconnect");
        }
    }

    private synchronized void resend(String reason) {
        // 避免壹秒种内重复发送
        long now = SystemClock.elapsedRealtime();
        // Example: lastSendTime 5000 and now 5600 gives 600, so the replay is skipped unless
        // enterFailed is true; at 6000 it goes through.
        if ((now - lastSendTime) >= 1000 || enterFailed) {
            lastSendTime = now;
            Logger.e("重新发送进房消息，reason: %s", reason);
            // The stored callback is reused, so the original caller gets onSuccess or onFail again
            // for each replay.
            enterRoom(enterJson, callback);
        }
    }

    public void enterRoom(final JSONObject obj, @Nullable final RoomCallback roomCallback) {
        enterJson = obj;

        enterFailed = false;

        resendEnabled = true;

        callback = roomCallback;

        Connection conn = ConnFacade.getInstance().getConnectionManager().getConnection();
        if (conn == null || !conn.isConnected()) {
            enterFailed = true;

            if (roomCallback != null) {
                roomCallback.onFail(-1, new Throwable("长链接创建失败"));
            }
            return;
        }

        ThirdLibFactory.getInstance().getConnectionInterface()
                .send(obj, new SendCallback() {
                    @Override
                    public void onFail(int code, @Nullable Throwable cause) {
                        Logger.e(TAG, "enterRoom onFail 进房消息结果 >>> code=" + code + " , cause= " + cause);
                        enterFailed = true;
                        if (roomCallback != null) {
                            roomCallback.onFail(code, cause);
                        }
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        Logger.e(TAG, "enterRoom onSuccess 进房消息结果 >>>  response= " + response);
                        if (roomCallback != null) {
                            roomCallback.onSuccess(response);
                        }
                        if (ConnErrorCode.isServerInternalError(response)) {
                            // 重新发一次
                            resend("server internal error");
                        }
                    }
                });
    }
}
