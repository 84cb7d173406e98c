/*
 * Dispatcher for live status entities. Its constructor registers the LiveStatusDataSource with the
 * base class but, unlike the room repository, keeps no field for it.
 */
package com.obronix.common.livesdkcomponent.live;

import com.obronix.common.livesdkcomponent.entity.LiveStatusEntity;

import app.room.sdk.BaseMessageDispatcher;

import java.lang.reflect.Type;

/**
 * 接收房间中直播状态
 */
public class LiveStatusRepository<E extends LiveStatusEntity> extends BaseMessageDispatcher<E> {
    public LiveStatusRepository(LiveStatusDataSource dataSource, Type classType) {
        super(classType);
        registerConnectionDataSource(dataSource);
    }
}
