/*
 * Connection-state observer that samples heartbeat round-trip times for quality tracking. Only
 * HeartbeatRttEvent user events are handled, and about one in a hundred of them is sent as a
 * TrackLinkCaConnRtt record under "link_ca_conn_rtt", with location fields when a location is
 * known. Every other callback goes to ConnStateObserverDefaults.
 */
package com.wellara.conn.adapter.track;

import com.wellara.conn.adapter.track.entity.TrackLinkCaConnRtt;
import com.quavatro.ingkee.tracker.Trackers;

import lib.sdk.conn.link.ConnStateObserver;
import lib.sdk.conn.link.ConnStateObserverDefaults;
import lib.sdk.conn.link.InboundMessage;
import lib.sdk.conn.link.address.ConnAddress;
import lib.sdk.conn.link.heartbeat.event.HeartbeatRttEvent;
import lib.sdk.conn.model.location.LocationInfo;

/**
 * 心跳RTT打点, 随机采样百分之一.
 */
public class TrackHeartbeat implements ConnStateObserver {
    //用户的位置信息
    public static LocationInfo mLocationInfo;

    @Override
    public void onUserEvent(Object o) {
        if (o instanceof HeartbeatRttEvent) {
            // Math.random() returns a value in [0, 1), so the check at 0.01 passes for about 1% of
            // heartbeats.
            double random = Math.random();
            if (random <= 0.01) {
                TrackLinkCaConnRtt rtt = new TrackLinkCaConnRtt();
                long rttTime = ((HeartbeatRttEvent) o).rtt;
                rtt.rtt = String.valueOf(rttTime);
                // The static location is copied to a local once, so the null check and the three
                // reads use the same object even if the field is reassigned meanwhile.
                LocationInfo locationInfo = mLocationInfo;
                // With no location set, the country, province and city fields are left unset and
                // the RTT is still sent.
                if (locationInfo != null) {
                    rtt.coutry = locationInfo.country;
                    rtt.provience = locationInfo.province;
                    rtt.city = locationInfo.city;
                }
                // Reported in the "quality" category together with the CA backup results.
                Trackers.getInstance().sendTrackData(rtt, "link_ca_conn_rtt", "quality", false);
            }
        }
    }

    @Override
    public void onChannelActive() {
        ConnStateObserverDefaults.onChannelActive(this);
    }

    @Override
    public void onMessageReceived(InboundMessage message) {
        ConnStateObserverDefaults.onMessageReceived(this, message);
    }

    @Override
    public void onConnectStart(ConnAddress status, long time) {
        ConnStateObserverDefaults.onConnectStart(this, status, time);
    }

    @Override
    public void onLogin() {
        ConnStateObserverDefaults.onLogin(this);
    }

    @Override
    public void onLogout() {
        ConnStateObserverDefaults.onLogout(this);
    }

    @Override
    public void onChannelInActive() {
        ConnStateObserverDefaults.onChannelInActive(this);
    }

    @Override
    public void onConnectFailed(Throwable e, long time) {
        ConnStateObserverDefaults.onConnectFailed(this, e, time);
    }

    @Override
    public void onConnectSuccess(ConnAddress address, long time) {
        ConnStateObserverDefaults.onConnectSuccess(this, address, time);
    }

    @Override
    public void onExceptionCaught(Throwable t) {
        ConnStateObserverDefaults.onExceptionCaught(this, t);
    }
}
