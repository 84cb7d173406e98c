/*
 * Stand-in for the long-link (persistent connection) SDK, a host SDK not served by any registry.
 * The link runs over HTTP to the server stand-in: see app.connect.ConnFacade.
 */
package app.connect.core.client;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.connect.ConnFacade;
import app.connect.core.channel.event.ConnectionEvent;
import app.connect.core.channel.event.LoginEvent;
import lib.sdk.conn.link.ConnStateObserver;
import lib.sdk.conn.link.InboundMessage;
import lib.sdk.conn.link.address.ConnAddress;
import lib.sdk.conn.link.callback.ConnCallback;
import sdk.link.conn.observer.Interceptor2;
import sdk.platform.conn.api.ChannelMessage;
import sdk.platform.conn.api.address.HostAddress;

/** The link's connection: its state and the observers told about it. */
public class Connection {

    private final List<Interceptor2> observers = new CopyOnWriteArrayList<>();
    private final List<ConnStateObserver> trackers = new CopyOnWriteArrayList<>();
    private volatile boolean connected;

    public boolean isConnected() {
        return connected;
    }

    public void addObserver(Interceptor2 observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(Interceptor2 observer) {
        observers.remove(observer);
    }

    public void addTracker(ConnStateObserver tracker) {
        trackers.add(tracker);
    }

    /** Drops the observers and the state without telling them (ConnFacade.reset). */
    public void reset() {
        observers.clear();
        trackers.clear();
        connected = false;
    }

    /** Connects again for the callback's user. */
    public void reconnect(ConnCallback callback) {
        ConnFacade.getInstance().start(callback != null ? callback.userId : ConnFacade.getInstance().getUid());
    }

    public void disconnect() {
        ConnFacade.getInstance().stop();
    }

    public void notifyConnectStart() {
        for (Interceptor2 o : observers) {
            o.onConnectStart();
            o.onConnecting();
        }
    }

    public void notifyConnectFailed(Throwable cause, long durt) {
        for (Interceptor2 o : observers) {
            o.onConnectFailed(cause, durt);
        }
        for (ConnStateObserver t : trackers) {
            t.onConnectFailed(cause, durt);
        }
    }

    public void setConnected(boolean now, HostAddress address, long durt) {
        boolean was = connected;
        connected = now;
        if (now && !was) {
            for (Interceptor2 o : observers) {
                o.onConnectSuccess(address, durt);
                o.onChannelActive();
            }
            for (ConnStateObserver t : trackers) {
                t.onConnectSuccess(new ConnAddress(address.url), durt);
                t.onChannelActive();
                t.onLogin();
            }
            notifyUserEvent(new ConnectionEvent(true));
            notifyUserEvent(new LoginEvent(true));
        } else if (!now && was) {
            for (Interceptor2 o : observers) {
                o.onChannelInActive();
                o.onDisconnected();
            }
            for (ConnStateObserver t : trackers) {
                t.onChannelInActive();
            }
        }
    }

    public void notifyException(Throwable cause) {
        for (Interceptor2 o : observers) {
            o.onExceptionCaught(cause);
        }
    }

    public void notifyRead(JSONObject msg) {
        for (Interceptor2 o : observers) {
            o.onChannelRead(new ChannelMessage(msg));
            o.onMessageReceived(new ChannelMessage(msg));
        }
        for (ConnStateObserver t : trackers) {
            t.onMessageReceived(new InboundMessage(msg));
        }
    }

    public void notifyUserEvent(Object event) {
        for (Interceptor2 o : observers) {
            o.onUserEvent(event);
        }
        for (ConnStateObserver t : trackers) {
            t.onUserEvent(event);
        }
    }
}
