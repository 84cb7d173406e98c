/*
 * Runs the prepare request and routes the reply through the inherited dispatcher. On success with
 * a body it stores the returned live id in LiveCommonStorage, then passes the entity as JSON to
 * intercept. Otherwise it dispatches an NvwaError built from the response's code and message.
 */
package com.obronix.common.livesdkcomponent.live;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.baselibcomponent.util.LiveCommonStorage;
import com.obronix.common.livesdkcomponent.entity.PrepareLiveEntity;

import app.room.sdk.BaseMessageDispatcher;

import java.lang.reflect.Type;

/**
 * 开播接口仓库类，<code>E</code>类似于<code>Intent</code>中的数据载体
 */
public class PrepareLiveRepository<E extends PrepareLiveEntity> extends BaseMessageDispatcher<E> {
    public PrepareLiveDataSource dataSource;

    public PrepareLiveRepository(PrepareLiveDataSource dataSource, Type classType) {
        super(classType);
        this.dataSource = dataSource;
    }

    public void prepareLiveRoom(StreamLiveDefaultNetworkImpl.PrepareReqParam prepareReqParam) {
        dataSource.prepare(prepareReqParam).subscribe(resp -> {
            if (resp.isSuccess() && resp.getResultEntity() != null) {
                // The id is stored before intercept, so later steps that read it from
                // LiveCommonStorage, such as stopping the stream, act on this live.
                LiveCommonStorage.setLiveId(resp.getResultEntity().getLive_id());
                intercept(resp.getResultEntity().toJson());
            } else {
                dispatch(new NvwaError(resp.getErrorCode(), resp.getErrorMessage()));
            }
        });
    }
}
