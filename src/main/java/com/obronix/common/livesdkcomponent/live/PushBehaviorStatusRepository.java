/*
 * Dispatcher for push-stream status entities that registers its PushBehaviorStatusDataSource with
 * the base class in the constructor and keeps no reference to it.
 */
package com.obronix.common.livesdkcomponent.live;

import com.obronix.common.livesdkcomponent.entity.PushBehaviorStatusEntity;

import app.room.sdk.BaseMessageDispatcher;

import java.lang.reflect.Type;

/**
 * 接收房间中推流行情
 */
public class PushBehaviorStatusRepository<E extends PushBehaviorStatusEntity> extends BaseMessageDispatcher<E> {
    public PushBehaviorStatusRepository(PushBehaviorStatusDataSource dataSource, Type classType) {
        super(classType);
        registerConnectionDataSource(dataSource);
    }
}
