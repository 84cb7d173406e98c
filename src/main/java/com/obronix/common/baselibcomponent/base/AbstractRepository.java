package com.obronix.common.baselibcomponent.base;

import app.room.sdk.BaseMessageDispatcher;

/**
 * A repository: fetches from its data source and hands the JSON it gets through the converter
 * and interceptors to its dispatchers.
 */
public abstract class AbstractRepository<T> extends BaseMessageDispatcher<T> {

    public AbstractRepository(Class<T> clazz) {
        super(clazz);
    }
}
