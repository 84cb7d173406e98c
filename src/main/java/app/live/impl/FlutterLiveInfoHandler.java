/*
 * Finishes a Flutter audience join on the main thread once room info arrives. If the room is not
 * yet marked joined and no pull began before joining, it either binds all streams to the given
 * slot ids through SytaToSdkService or plays the first stream on the join's surface. It then sets
 * the joined flag, stores room and live ids, and forwards the entity to the listener. Repeat
 * deliveries do nothing until a leave resets the flag.
 */
package app.live.impl;

import android.text.TextUtils;

import app.service.ServiceLocator;

import com.obronix.common.baselibcomponent.util.LiveCommonStorage;
import com.obronix.common.sytato.api.SytaToSdkService;
import com.obronix.common.livesdkcomponent.listener.InternalLivePushStreamEventListener;
import com.obronix.common.livesdkcomponent.live.HeartBeatRepository;
import com.obronix.common.roomcomponent.api.entity.LiveRoomEntity;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;

import rx.functions.Action1;

public class FlutterLiveInfoHandler implements Action1<LiveRoomEntity> {
    public final FlutterRoomInfoListener infoListener;
    public final LiveRoomEntity roomEntity;

    public FlutterLiveInfoHandler(FlutterRoomInfoListener infoListener, LiveRoomEntity roomEntity) {
        this.infoListener = infoListener;
        this.roomEntity = roomEntity;
    }

    @Override
    public void call(LiveRoomEntity liveRoomEntity) {
        if (LiveSdkImpl.isRoomJoined(infoListener.joinCallback.liveSdk)) {
            // 用户已进入直播间，不再重复执行
            return;
        }
        //已经开始拉流就不再执行
        if (!infoListener.joinCallback.hasPullUrl) {
            // Stream setup needs at least one stream entry; without one, the flag, storage and
            // listener steps still run.
            if (liveRoomEntity != null && liveRoomEntity.liveInfo != null
                    && liveRoomEntity.liveInfo.streamInfos != null && liveRoomEntity.liveInfo.streamInfos.size() > 0) {
                //多路slot模式
                if (infoListener.joinCallback.slotList != null && infoListener.joinCallback.slotList.size() > 0) {
                    StreamInfosEntity info = null;
                    // Unlike the view-based handler, the own stream is never searched for or
                    // removed. info stays null unless a push URL was given, and then it carries
                    // the given slot id and address.
                    if (!TextUtils.isEmpty(infoListener.joinCallback.enterEntity.push_stream_url)) {
                        info = new StreamInfosEntity();
                        info.slotId = infoListener.joinCallback.enterEntity.slot_id;
                        info.streamAddr = infoListener.joinCallback.enterEntity.push_stream_url;
                    }
                    InternalLivePushStreamEventListener pushListener = new InternalLivePushStreamEventListener();
                    // The heartbeat reads this room's live id and whatever heartbeat listener
                    // LiveSdkImpl holds right now.
                    pushListener.setHeartBeatRepository(new HeartBeatRepository(roomEntity.liveInfo.liveId, infoListener.joinCallback.liveSdk.getHeartBeatListener(), false));
                    ServiceLocator.getInstance()
                            .getService(SytaToSdkService.class)
                            .bindRoomForFlutter(liveRoomEntity.liveInfo.liveId,
                                    infoListener.joinCallback.slotList,
                                    info,
                                    liveRoomEntity.liveInfo.streamInfos,
                                    pushListener);
                } else {
                    //单路播放，取流信息的第一个地址，进行拉流
                    if (liveRoomEntity.liveInfo.streamInfos.get(0) != null) {
                        // Uses the first stream's address with the join's surface, size and stream
                        // listener.
                        String playUrl = liveRoomEntity.liveInfo.streamInfos.get(0).streamAddr;
                        infoListener.joinCallback.liveSdk.startFlutterFetch(infoListener.joinCallback.context,
                                infoListener.joinCallback.surface,
                                infoListener.joinCallback.streamType,
                                playUrl,
                                infoListener.joinCallback.width,
                                infoListener.joinCallback.height,
                                infoListener.joinCallback.streamListener);
                    }
                }
            }
            //加入成功后，执行的回调
            LiveSdkImpl.setRoomJoined(infoListener.joinCallback.liveSdk, true);
            // Only room and live ids are stored on this path; the creator id is not.
            if (liveRoomEntity != null) {
                LiveCommonStorage.setRoomId(liveRoomEntity.roomInfo.roomId);
                if (liveRoomEntity.liveInfo != null)
                    LiveCommonStorage.setLiveId(liveRoomEntity.liveInfo.liveId);
            }
            if (infoListener.joinCallback.listener != null)
                infoListener.joinCallback.listener.onNewData(liveRoomEntity);
        }
    }
}
