package com.obronix.common.newimcomponent.api.listener;

/**
 * Progress of one sent message: the local copy while it is on its way, the server's copy once
 * stored, or the local copy marked failed.
 */
public interface SendMsgListener<T> {

    void onSending(T message);

    void onSuccess(T message);

    void onFailed(int errorCode, String errorMessage, T message);
}
