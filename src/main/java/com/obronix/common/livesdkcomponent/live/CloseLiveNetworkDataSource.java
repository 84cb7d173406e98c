/*
 * Network data source that ends a live stream by handing the call to a new
 * StreamLiveDefaultNetworkImpl each time.
 */
package com.obronix.common.livesdkcomponent.live;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.baselibcomponent.base.DataSource;
import com.obronix.common.network.api.NvwaHttpResponse;

import rx.Observable;

public class CloseLiveNetworkDataSource implements DataSource {
    public <T extends BaseDataEntity> Observable<NvwaHttpResponse<T>> stopLive(String liveId, long uid, Class<T> cls) {
        // The uid goes into closeLive's creator_id parameter, which that method writes into the
        // request's uid field.
        return new StreamLiveDefaultNetworkImpl().closeLive(liveId,uid,cls);
    }

}
