/*
 * Network data source for starting a live stream. Each call forwards the start request to a new
 * StreamLiveDefaultNetworkImpl and returns its observable unchanged.
 */
package com.obronix.common.livesdkcomponent.live;

import com.obronix.common.baselibcomponent.base.DataSource;
import com.obronix.common.livesdkcomponent.entity.StartLiveResultEntity;
import com.obronix.common.network.api.NvwaHttpResponse;

import rx.Observable;

/**
 * 开始直播接口数据类
 */
public class StartLiveDataSource implements DataSource {

    public Observable<NvwaHttpResponse<StartLiveResultEntity>> startLive(StreamLiveDefaultNetworkImpl.StartLiveReqParam liveReqParam) {
        return new StreamLiveDefaultNetworkImpl().startLive(liveReqParam);
    }
}
