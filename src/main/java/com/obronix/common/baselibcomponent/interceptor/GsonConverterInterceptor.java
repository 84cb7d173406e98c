/*
 * Converts JSON text to T with the shared Gson from GsonManager, using a Type so that generic
 * targets such as lists keep their element type.
 */
package com.obronix.common.baselibcomponent.interceptor;

import com.obronix.common.baselibcomponent.utils.GsonManager;

import java.lang.reflect.Type;

/**
 * Turns a JSON body into the repository's data type.
 */
public class GsonConverterInterceptor<T> extends Interceptor<String, T> {

    /**
     * This holds full generic type information, which a plain Class cannot carry.
     */
    public final Type type;

    public GsonConverterInterceptor(Type type) {
        this.type = type;
    }

    @Override
    public T intercept(String json) {
        return GsonManager.getInstance().fromJson(json, type);
    }
}
