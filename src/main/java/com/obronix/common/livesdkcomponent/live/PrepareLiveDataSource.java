/*
 * Network data source for the prepare step of going live. Each call forwards the request
 * parameters to a new StreamLiveDefaultNetworkImpl and returns its observable unchanged.
 */
package com.obronix.common.livesdkcomponent.live;

import com.obronix.common.baselibcomponent.base.DataSource;
import com.obronix.common.livesdkcomponent.entity.PrepareLiveEntity;
import com.obronix.common.network.api.NvwaHttpResponse;

import rx.Observable;

/**
 * 开播接口数据类
 */
public class PrepareLiveDataSource implements DataSource {

    public Observable<NvwaHttpResponse<PrepareLiveEntity>> prepare(StreamLiveDefaultNetworkImpl.PrepareReqParam param) {
        return new StreamLiveDefaultNetworkImpl().prepare(param);
    }

}
