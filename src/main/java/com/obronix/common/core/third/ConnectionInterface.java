/*
 * Defines the connection layer the service uses. init prepares it, start and stop tie it to a
 * user, and the remaining methods send messages, manage topic subscriptions and register observers
 * for state and topic data.
 */
package com.obronix.common.core.third;

import android.app.Application;

import androidx.annotation.NonNull;

import sdk.link.conn.observer.Interceptor2;
import sdk.link.conn.observer.msg.TopicListener;
import sdk.link.conn.send.callback.SendCallback;

import org.json.JSONObject;

public interface ConnectionInterface {

    void init(Application ctx, long sessionId, String connTestUrl, Interceptor2 connStateObserver);

    void clearCache();

    void start(long uid);

    void stop();

    boolean isAvailable();

    void send(JSONObject msg);

    // Wraps the callback so that a non-zero "err" in the reply is reported as a failure.
    default void send(JSONObject msg, SendCallback callback) {
        sendCallbackImpl(msg, new ConnectionCallbackWrapper(this, callback));
    }

    /**
     * Receives the callback already wrapped by the default send; wrapping it again here would run
     * the err check twice.
     */
    void sendCallbackImpl(JSONObject msg, SendCallback callback);

    void subscribe(String topic);

    void unsubscribe(String topic);

    void syncHistoryMsg(String topic);

    void registerConnStateObserver(@NonNull Interceptor2 observer);

    void unRegisterConnStateObserver(@NonNull Interceptor2 observer);

    void registerMsgDataCenterObserver(@NonNull String topic, @NonNull String id, @NonNull TopicListener observer);

    /**
     * Topic-less overload; the service layer shown only calls the three-argument form.
     */
    void registerMsgDataCenterObserver(@NonNull TopicListener observer);

    void unregisterMsgDataCenterObserver(@NonNull TopicListener observer);

    /**
     * The refresh counterpart of init. It takes the app key and an int session, while init takes a
     * long session.
     */
    void setConnRefreshConfigData(Application ctx, String appkey, int sessionId, String connTestUrl, Interceptor2 connStateObserver);

    void startRefreshConfig();

}
