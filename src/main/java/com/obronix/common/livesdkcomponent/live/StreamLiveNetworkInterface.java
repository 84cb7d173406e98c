/*
 * Contract for the live-stream network calls: preparing, starting and stopping a stream, reading a
 * room's stream info, fetching a new push address, and reporting a push address switch. Each call
 * returns an Observable of NvwaHttpResponse.
 */
package com.obronix.common.livesdkcomponent.live;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.livesdkcomponent.entity.NewPushUrlEntity;
import com.obronix.common.livesdkcomponent.entity.PrepareLiveEntity;
import com.obronix.common.livesdkcomponent.entity.RoomStreamsInfoEntity;
import com.obronix.common.livesdkcomponent.entity.StartLiveResultEntity;
import com.obronix.common.network.api.NvwaHttpResponse;

import rx.Observable;

public interface StreamLiveNetworkInterface {
    Observable<NvwaHttpResponse<PrepareLiveEntity>> prepare(
            StreamLiveDefaultNetworkImpl.PrepareReqParam prepareReqParam);

    Observable<NvwaHttpResponse<StartLiveResultEntity>> startLive(
            StreamLiveDefaultNetworkImpl.StartLiveReqParam startLiveReqParam);

    <T extends BaseDataEntity> Observable<NvwaHttpResponse<T>> closeLive(String live_id, long creator_id,
                                                                   Class<T> cls);

    /**
     * The parameter is named receiver_uid here, but StreamLiveDefaultNetworkImpl puts it into the
     * request's live_id field.
     */
    Observable<NvwaHttpResponse<RoomStreamsInfoEntity>> getRoomStreamInfo(String receiver_uid);

    Observable<NvwaHttpResponse<NewPushUrlEntity>> getNewPushUrl(String live_id);

    Observable<NvwaHttpResponse<BaseDataEntity>> reportSwitchPushUrlSuccess(String live_id, String publish_addr,
                                                                      String addr_key);
}
