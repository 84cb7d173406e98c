/*
 * Sends throttled heartbeat messages for a live room over the RoomService connection and reports
 * each reply to an optional UrlSwitchCallback. Callers invoke heartBeat repeatedly, and speedDown
 * lets only every fifth call through. A call that gets through sends the live id and the slot last
 * set by setSlot. The listener can be replaced at any time and is checked for null inside each
 * callback.
 */
package com.obronix.common.livesdkcomponent.live;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.roomcomponent.api.RoomCallback;
import com.obronix.common.roomcomponent.api.RoomService;

import app.service.ServiceLocator;
import app.log.Logger;
import live.listener.UrlSwitchCallback;

import org.json.JSONObject;

public class HeartBeatRepository {
    public static final String HEART_BEAT_TP = "nvwa.live.c.hb";
    public HeartBeatParam heartBeatParam;
    public UrlSwitchCallback heartBeatResultListener;
    public boolean isAnchor;
    /**
     * Starts at 4, so the first heartBeat call raises it to 5 and is sent at once. After that,
     * sends happen on calls 6, 11, 16 and so on.
     */
    public long speedFlag = 4;
    public static final String TAG = "HeartBeatRepository";

    public HeartBeatRepository(String liveId, UrlSwitchCallback listener, boolean isAnchor) {
        heartBeatParam = new HeartBeatParam(liveId);
        this.isAnchor = isAnchor;
        heartBeatResultListener = listener;
    }

    // Lets only every fifth call through
    private boolean speedDown() {
        speedFlag++;
        if (speedFlag % 5 != 0) {
            return false;
        }
        return true;
    }

    private void sendHeartBeatMessage() {
        if (!speedDown())
            return;
        Logger.e(TAG, "sendHeartBeatMessage" + "---live_id:" + heartBeatParam.live_id + "---slot_id:" +
                heartBeatParam.slot_id + "---isAnchor:" + isAnchor);
        ServiceLocator.getInstance().getService(RoomService.class)
                .sendConnectionMessage(HEART_BEAT_TP, heartBeatParam, new RoomCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        Logger.e(TAG, "onSuccess");
                        // The field is read when the reply arrives, so a listener set or cleared
                        // after sending decides who is told.
                        if (heartBeatResultListener != null) {
                            heartBeatResultListener.onSuccess();
                        }
                    }

                    @Override
                    public void onFail(int errorCode, Throwable e) {
                        Logger.e(TAG, "onFail--->errorCode" + errorCode + "---errorMsg:" + e.getMessage());
                        if (heartBeatResultListener != null) {
                            heartBeatResultListener.onFailure(errorCode, e.getMessage());
                        }
                    }
                });
    }

    public void heartBeat() {
        sendHeartBeatMessage();
    }

    public void setHeartBeatResultListener(UrlSwitchCallback listener) {
        this.heartBeatResultListener = listener;
    }

    public void setSlot(int lastSlotNum) {
        // The same param object is reused for every send, so the new slot goes out with the next
        // heartbeat that passes the throttle.
        heartBeatParam.slot_id = lastSlotNum;
    }

    public static class HeartBeatParam extends BaseDataEntity {
        public String live_id;
        public int slot_id;

        public HeartBeatParam(String live_id) {
            this.live_id = live_id;
        }
    }
}
