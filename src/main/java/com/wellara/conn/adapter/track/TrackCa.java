/*
 * Every ConnStateObserver callback is passed, with its arguments unchanged, to the trackers in
 * array order: heartbeat tracker first, HTTP-backup tracker second. Nothing is caught, so an
 * exception from the first tracker keeps the second from hearing that event and goes on to the
 * caller.
 */
package com.wellara.conn.adapter.track;

import lib.sdk.conn.link.ConnStateObserver;
import lib.sdk.conn.link.InboundMessage;
import lib.sdk.conn.link.address.ConnAddress;

/**
 * The long link's tracker: hands every link event to the heartbeat and the HTTP-backup trackers.
 */
public class TrackCa implements ConnStateObserver {

    /**
     * The array reference is final, but its elements can still be reassigned; forwarding always
     * reads the current contents.
     */
    public final ConnStateObserver[] trackers = {new TrackHeartbeat(), new TrackCaHttpBack()};

    @Override
    public void onUserEvent(Object event) {
        // The same loop serves every callback below, so changing the array's contents changes who
        // hears all of them.
        for (ConnStateObserver t : trackers) {
            t.onUserEvent(event);
        }
    }

    @Override
    public void onChannelActive() {
        for (ConnStateObserver t : trackers) {
            t.onChannelActive();
        }
    }

    @Override
    public void onMessageReceived(InboundMessage message) {
        for (ConnStateObserver t : trackers) {
            t.onMessageReceived(message);
        }
    }

    @Override
    public void onConnectStart(ConnAddress address, long time) {
        for (ConnStateObserver t : trackers) {
            t.onConnectStart(address, time);
        }
    }

    @Override
    public void onLogin() {
        for (ConnStateObserver t : trackers) {
            t.onLogin();
        }
    }

    @Override
    public void onLogout() {
        for (ConnStateObserver t : trackers) {
            t.onLogout();
        }
    }

    @Override
    public void onChannelInActive() {
        for (ConnStateObserver t : trackers) {
            t.onChannelInActive();
        }
    }

    @Override
    public void onConnectFailed(Throwable e, long time) {
        for (ConnStateObserver t : trackers) {
            t.onConnectFailed(e, time);
        }
    }

    @Override
    public void onConnectSuccess(ConnAddress address, long time) {
        for (ConnStateObserver t : trackers) {
            t.onConnectSuccess(address, time);
        }
    }

    @Override
    public void onExceptionCaught(Throwable t) {
        for (ConnStateObserver o : trackers) {
            o.onExceptionCaught(t);
        }
    }
}
