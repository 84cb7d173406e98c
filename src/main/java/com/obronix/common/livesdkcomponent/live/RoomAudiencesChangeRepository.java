/*
 * Dispatcher for room audience entities that stores its RoomAudiencesChangeDataSource and
 * registers it with the base class, so audience-change messages reach this repository.
 */
package com.obronix.common.livesdkcomponent.live;

import app.room.sdk.BaseMessageDispatcher;

import java.lang.reflect.Type;

/**
 * 获取观众列表
 */
public class RoomAudiencesChangeRepository<E extends RoomAudiencesEntity> extends BaseMessageDispatcher<E> {
    public RoomAudiencesChangeDataSource dataSource;

    public RoomAudiencesChangeRepository(RoomAudiencesChangeDataSource dataSource, Type classType) {
        super(classType);
        this.dataSource = dataSource;
        registerConnectionDataSource(dataSource);
    }

}
