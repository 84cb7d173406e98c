package com.obronix.common.newimcomponent.api.listener;

/**
 * Result of one IM call: the answer entity, or an error code and message.
 */
public interface CommonListener<T> {

    void onSuccess(T entity);

    void onFailed(int errorCode, String errorMessage);
}
