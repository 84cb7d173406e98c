/*
 * Implements ConnectionInterface by looking up NewConnectionService in ServiceLocator on every
 * call and forwarding to it. The service must therefore be registered before any method runs, and
 * no reference is kept between calls. Sends with a callback keep the interface's wrapping step.
 * The other methods pass their arguments through unchanged, apart from the cases noted below.
 */
package com.obronix.common.core.third;

import android.app.Application;

import com.obronix.common.newconnection.api.NewConnectionService;

import androidx.annotation.NonNull;

import sdk.link.conn.observer.Interceptor2;
import sdk.link.conn.observer.msg.TopicListener;
import sdk.link.conn.send.callback.SendCallback;
import app.service.ServiceLocator;

import org.json.JSONObject;

public class DefaultConnectionImpl implements ConnectionInterface {

    @Override
    public void clearCache() {
        ServiceLocator.getInstance().getService(NewConnectionService.class).clearCache();
    }

    @Override
    public void init(Application ctx, long sessionId, String connTestUrl, Interceptor2 connStateObserver) {
        // The service takes sessionId first and the context second, the reverse of this method's
        // parameter order.
        ServiceLocator.getInstance().getService(NewConnectionService.class).init(sessionId, ctx, connTestUrl,connStateObserver);
    }

    @Override
    public void start(long uid) {
        ServiceLocator.getInstance().getService(NewConnectionService.class).start(uid);
    }

    @Override
    public void stop() {
        ServiceLocator.getInstance().getService(NewConnectionService.class).stop();
    }

    @Override
    public boolean isAvailable() {
       return ServiceLocator.getInstance().getService(NewConnectionService.class).isAvailable();
    }

    @Override
    public void send(JSONObject msg) {
        ServiceLocator.getInstance().getService(NewConnectionService.class).send(msg);
    }

    /**
     * Overridden only to call the interface default, which wraps the callback before
     * sendCallbackImpl; a direct service call here would skip the err check.
     */
    @Override
    public void send(JSONObject msg, SendCallback callback) {
        ConnectionInterface.super.send(msg, callback);
    }

    @Override
    public void sendCallbackImpl(JSONObject msg, SendCallback callback) {
        // The callback arriving here is the ConnectionCallbackWrapper built by send, so the
        // service calls the wrapper, not the caller's callback.
        ServiceLocator.getInstance().getService(NewConnectionService.class).send(msg, callback);
    }

    @Override
    public void subscribe(String topic) {
        ServiceLocator.getInstance().getService(NewConnectionService.class).subscribe(topic);
    }

    @Override
    public void unsubscribe(String topic) {
        ServiceLocator.getInstance().getService(NewConnectionService.class).unsubscribe(topic);
    }

    @Override
    public void syncHistoryMsg(String topic) {
        ServiceLocator.getInstance().getService(NewConnectionService.class).syncHistoryMsg(topic);
    }

    @Override
    public void registerConnStateObserver(@NonNull Interceptor2 observer) {
        ServiceLocator.getInstance().getService(NewConnectionService.class).registerConnStateObserver(observer);
    }

    @Override
    public void unRegisterConnStateObserver(@NonNull Interceptor2 observer) {
        ServiceLocator.getInstance().getService(NewConnectionService.class).unRegisterConnStateObserver(observer);
    }

    @Override
    public void registerMsgDataCenterObserver(@NonNull String topic, @NonNull String id, @NonNull TopicListener observer) {
        ServiceLocator.getInstance().getService(NewConnectionService.class).registerMsgDataCenterObserver(topic, id, observer);
    }

    @Override
    public void unregisterMsgDataCenterObserver(@NonNull TopicListener observer) {
        ServiceLocator.getInstance().getService(NewConnectionService.class).unregisterMsgDataCenterObserver(observer);
    }

    /**
     * Topic-less registration is forwarded as is; removal goes through the same listener-only
     * unregisterMsgDataCenterObserver used for the topic form.
     */
    @Override
    public void registerMsgDataCenterObserver(@NonNull TopicListener observer) {
        ServiceLocator.getInstance().getService(NewConnectionService.class).registerMsgDataCenterObserver(observer);
    }

    @Override
    public void setConnRefreshConfigData(Application ctx, String appkey, int sessionId, String connTestUrl, Interceptor2 connStateObserver) {
        // appkey is accepted but not forwarded; the service receives only the context, session,
        // test URL and observer.
        ServiceLocator.getInstance().getService(NewConnectionService.class).setConnRefreshConfigData(ctx,sessionId, connTestUrl, connStateObserver);
    }

    @Override
    public void startRefreshConfig() {
        ServiceLocator.getInstance().getService(NewConnectionService.class).startRefreshConfig();
    }
}
