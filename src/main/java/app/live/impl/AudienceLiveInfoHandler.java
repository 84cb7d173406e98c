/*
 * Finishes an audience join on the main thread once room info arrives. Unless the room is already
 * marked joined or a pull began before joining, it binds every stream to slot views through
 * SytaToSdkService in slot mode, or else plays the first stream in the single container. It then
 * marks the LiveSdkImpl joined, saves the ids in LiveCommonStorage and passes the entity to the
 * caller's listener. The joined flag turns later deliveries into no-ops until a leave clears it.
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

import java.util.List;

import rx.functions.Action1;

public class AudienceLiveInfoHandler implements Action1<LiveRoomEntity> {
    public final AudienceRoomInfoListener infoListener;
    /**
     * This is the same object that is later emitted to call(), because AudienceRoomInfoListener
     * passes its data both here and to Observable.just.
     */
    public final LiveRoomEntity roomEntity;

    public AudienceLiveInfoHandler(AudienceRoomInfoListener infoListener, LiveRoomEntity roomEntity) {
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
            // Stream setup needs at least one stream entry. With a null entity or no streams it is
            // skipped, but the joined flag, storage and listener steps below still run.
            if (liveRoomEntity != null && liveRoomEntity.liveInfo != null
                    && liveRoomEntity.liveInfo.streamInfos != null && liveRoomEntity.liveInfo.streamInfos.size() > 0) {
                //多路slot模式
                if (infoListener.joinCallback.useMultiSlot) {
                    StreamInfosEntity info = null;
                    //没有传入推流地址时，从流列表中找出自己的流并剔除
                    boolean isSelfPush = false;
                    // With no external push URL, the user's own stream is found by uid and removed
                    // from the entity's list, which the listener also receives. For uids [10, 42,
                    // 7] and own uid 42, entry 1 becomes info and the list becomes [10, 7]. If no
                    // uid matches, info stays null and isSelfPush stays false.
                    if (TextUtils.isEmpty(infoListener.joinCallback.enterEntity.push_stream_url)) {
                        List<StreamInfosEntity> slotInfos = liveRoomEntity.liveInfo.streamInfos;
                        for (int i = 0; i < slotInfos.size(); i++) {
                            StreamInfosEntity slotInfo = slotInfos.get(i);
                            if (infoListener.joinCallback.enterEntity.uid == slotInfo.uid) {
                                isSelfPush = true;
                                info = slotInfo;
                                slotInfos.remove(i);
                                break;
                            }
                        }
                    } else { //外部传入推流地址时，用它配置slot角标信息
                        // A caller-given push URL is bound to the caller-given slot id, and
                        // isSelfPush stays false.
                        info = new StreamInfosEntity();
                        info.slotId = infoListener.joinCallback.enterEntity.slot_id;
                        info.streamAddr = infoListener.joinCallback.enterEntity.push_stream_url;
                    }
                    InternalLivePushStreamEventListener pushListener = new InternalLivePushStreamEventListener();
                    // The heartbeat uses the heartbeat listener registered at this moment. Its
                    // last argument is false here, while the host path in LiveSdkImpl passes true.
                    pushListener.setHeartBeatRepository(new HeartBeatRepository(roomEntity.liveInfo.liveId, infoListener.joinCallback.liveSdk.getHeartBeatListener(), false));
                    ServiceLocator.getInstance()
                            .getService(SytaToSdkService.class)
                            .bindRoom(liveRoomEntity.liveInfo.liveId,
                                    infoListener.joinCallback.slotViews,
                                    info,
                                    liveRoomEntity.liveInfo.streamInfos,
                                    pushListener,
                                    infoListener.joinCallback.enterEntity.video_path,
                                    infoListener.joinCallback.enterEntity.hlPath,
                                    infoListener.joinCallback.liveSdk.isAudio(),
                                    isSelfPush);
                } else {
                    //单路播放，取流信息的第一个地址，进行拉流
                    if (liveRoomEntity.liveInfo.streamInfos != null && liveRoomEntity.liveInfo.streamInfos.get(0) != null) {
                        // Plays the first stream at angle 0, using the audio flag from the latest
                        // join.
                        infoListener.joinCallback.liveSdk.startFetch(infoListener.joinCallback.group,
                                liveRoomEntity.liveInfo.streamInfos.get(0).streamAddr, 0, infoListener.joinCallback.liveSdk.isAudio());
                    }
                }
            }
            //加入成功后，执行的回调
            LiveSdkImpl.setRoomJoined(infoListener.joinCallback.liveSdk, true);
            // roomInfo must be non-null when an entity arrives; liveId is stored only when live info is present.
            if (liveRoomEntity != null) {
                LiveCommonStorage.setRoomId(liveRoomEntity.roomInfo.roomId);
                if (liveRoomEntity.liveInfo != null)
                    LiveCommonStorage.setLiveId(liveRoomEntity.liveInfo.liveId);
                LiveCommonStorage.setCreatorId(liveRoomEntity.roomInfo.createUid);
            }
            if (infoListener.joinCallback.listener != null)
                infoListener.joinCallback.listener.onNewData(liveRoomEntity);
        }
    }
}
