/*
 * Dispatcher for live-room entities that passes classType to the base constructor and registers
 * its LiveRoomDataSource there. This means the base dispatcher gets that listener's messages once
 * construction is done.
 */
package com.obronix.common.livesdkcomponent.live;

import com.obronix.common.roomcomponent.api.entity.LiveRoomEntity;

import app.room.sdk.BaseMessageDispatcher;

import java.lang.reflect.Type;

/**
 * @param <E> 实体类，需要继承<code>LiveRoomEntity</code>
 */
public class LiveRoomRepository<E extends LiveRoomEntity> extends BaseMessageDispatcher<E> {
    public LiveRoomDataSource dataSource;

    public LiveRoomRepository(LiveRoomDataSource dataSource, Type classType) {
        super(classType);
        this.dataSource = dataSource;
        registerConnectionDataSource(dataSource);
    }
}
