/*
 * Receives push-streamer events and forwards some of them. A behavior status change is sent as a
 * connection message through RoomService, while slot changes and keep-alive ticks go to an
 * injected HeartBeatRepository. setHeartBeatRepository must be called first, because both of those
 * events are silently dropped while the repository is null.
 */
package com.obronix.common.livesdkcomponent.listener;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.sytato.api.listener.SytaToPushStreamListener;
import com.obronix.common.livesdkcomponent.live.HeartBeatRepository;
import com.obronix.common.roomcomponent.api.RoomService;

import app.service.ServiceLocator;

/**
 * 推流器事件监听器，用来将部分事件转发给特定的回调
 */
public class InternalLivePushStreamEventListener implements SytaToPushStreamListener {

    public static final String PUSH_STREAM_STATUS_EVENT = "c.asr";

    public HeartBeatRepository heartBeatRepository;

    public void setHeartBeatRepository(HeartBeatRepository repository) {
        this.heartBeatRepository = repository;
    }

    @Override
    public void onBehaviorStatusChange(int status) {
        // 主播的推流状态变更事件
        PushStreamStatusParams pushStreamStatusParams = new PushStreamStatusParams();
        pushStreamStatusParams.status = status;
        // The callback passed is null, so the outcome of the send is not reported back to this
        // listener.
        ServiceLocator.getInstance().get(RoomService.class).sendConnectionMessage(PUSH_STREAM_STATUS_EVENT, pushStreamStatusParams, null);
    }

    @Override
    public void onPushSlotChange(int slot) {
        // 推流通道变更 for 【心跳】
        if (heartBeatRepository != null) {
            heartBeatRepository.setSlot(slot);
        }
    }

    @Override
    public void onKeepAlive() {
        // 保活！ for 【心跳】
        if (heartBeatRepository != null) {
            heartBeatRepository.heartBeat();
        }
    }

    @Override
    public void onFirstVideoFrame() {
    }

    @Override
    public void onGetVideoWH(int width, int height) {
    }

    @Override
    public void onStreamBuffering() {
    }

    @Override
    public void onStreamContinue() {
    }

    @Override
    public void onWifiQulityBad() {
    }

    /**
     * 客户端上传的推流状态
     */
    public class PushStreamStatusParams extends BaseDataEntity {
        /**
         * It is a non-static inner class, so each instance is tied to an enclosing listener; it is
         * created only inside onBehaviorStatusChange.
         */
        public int status;
    }
}
