/*
 * Ends the current live stream with the live id and user id held in LiveCommonStorage, then routes
 * the outcome through the inherited dispatcher. A successful response with a body goes to
 * intercept as JSON; any other outcome is dispatched as an NvwaError built from the response's
 * code and message.
 */
package com.obronix.common.livesdkcomponent.live;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.baselibcomponent.util.LiveCommonStorage;

import app.room.sdk.BaseMessageDispatcher;

import java.lang.reflect.Type;

/**
 * 停止直播仓库类，<code>E</code>类似于<code>Intent</code>中的数据载体
 */
public class CloseLiveRepository<E extends BaseDataEntity> extends BaseMessageDispatcher<E> {
    public CloseLiveNetworkDataSource dataSource;

    public CloseLiveRepository(CloseLiveNetworkDataSource dataSource, Type classType) {
        super(classType);
        this.dataSource = dataSource;
    }

    public <T extends BaseDataEntity> void stopLiveRoom(Class<T> clazz) {
        String liveId = LiveCommonStorage.getLiveId();
        long uid = LiveCommonStorage.getUserId();
        dataSource.stopLive(liveId,uid, clazz).subscribe(resp -> {
            // Success needs both the success flag and a non-null entity, so a successful reply
            // with an empty body is reported as an error.
            if (resp.isSuccess() && resp.getResultEntity() != null) {
                intercept(resp.getResultEntity().toJson());
            } else {
                dispatch(new NvwaError(resp.getErrorCode(), resp.getErrorMessage()));
            }
        });
    }
}
