/*
 * The long link: set it up and start it for a user id, subscribe to topics, send JSON or an entity
 * to a room, and watch messages through TopicListeners and the link's state through Interceptor2
 * observers.
 */
package com.obronix.common.newconnection.api;

import android.app.Application;

import androidx.annotation.NonNull;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

import org.json.JSONObject;

import sdk.link.conn.observer.Interceptor2;
import sdk.link.conn.observer.msg.TopicListener;
import sdk.platform.conn.request.model.ResponseCallback;

/**
 * The long link: set up for a user, connect, subscribe to topics, send messages and hear the
 * link's state.
 */
public interface NewConnectionService {

    void init(long uid, Application app, String configUrl, Interceptor2 interceptor2);

    void start(long uid);

    void stop();

    void subscribe(String topic);

    void unsubscribe(String topic);

    void syncHistoryMsg(String topic);

    void send(JSONObject json);

    void send(JSONObject json, ResponseCallback callback);

    void send(String roomId, String msgType, BaseDataEntity bodyEntity, ResponseCallback callback);

    void sendWithoutRetry(JSONObject jsonObject, ResponseCallback responseCallback);

    /**
     * ConnImplManager registers here; its observer is handed each message as JSON and reads the
     * "ms" array and "liveid" from it.
     */
    void registerMsgDataCenterObserver(@NonNull TopicListener listener);

    void registerMsgDataCenterObserver(@NonNull String topic, @NonNull String userId, @NonNull TopicListener listener);

    void unregisterMsgDataCenterObserver(@NonNull TopicListener listener);

    boolean isAvailable();

    void registerConnStateObserver(@NonNull Interceptor2 observer);

    void unRegisterConnStateObserver(@NonNull Interceptor2 observer);

    void clearCache();

    /**
     * Paired with startRefreshConfig, the way NewConnConfigRefreshExecutor pairs setConnData,
     * which stores the uid and config url, with its startRefreshConfig, which then uses them.
     */
    void setConnRefreshConfigData(Application app, long uid, String configUrl, Interceptor2 interceptor2);

    void startRefreshConfig();
}
