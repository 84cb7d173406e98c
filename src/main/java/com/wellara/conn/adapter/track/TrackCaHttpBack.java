/*
 * Connection-state observer that reports the result of the CA backup HTTP link. Every callback
 * except onUserEvent is handed to ConnStateObserverDefaults. onUserEvent reacts only to
 * HttpBackupResult events: it turns each one into a TrackLinkCaBackup record and sends it to the
 * tracker under "link_ca_backup" in the "quality" category.
 */
package com.wellara.conn.adapter.track;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.wellara.conn.adapter.track.entity.TrackLinkCaBackup;
import com.quavatro.ingkee.tracker.Trackers;

import lib.basic.util.json.JSONUtils;
import lib.sdk.conn.http.backup.HttpBackupResult;
import lib.sdk.conn.link.ConnStateObserver;
import lib.sdk.conn.link.ConnStateObserverDefaults;
import lib.sdk.conn.link.InboundMessage;
import lib.sdk.conn.link.address.ConnAddress;
import lib.sdk.core.ConnSdk;

/**
 * 上报CA备用链路的请求结果.
 */
public class TrackCaHttpBack implements ConnStateObserver {
    /**
     * Returns "1" when there is an active, connected network and "0" otherwise, including when no
     * active network exists.
     */
    public static String getConnStat() {
        ConnSdk.getInstance();
        // The "connectivity" string is the system service name for ConnectivityManager. It is
        // looked up through the SDK's app context.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) ConnSdk.getAppContext().getSystemService("connectivity"))
                .getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return "1";
        } else {
            return "0";
        }
    }

    @Override
    public void onUserEvent(Object o) {
        // Other event types are ignored, so only backup HTTP results are tracked.
        if (o instanceof HttpBackupResult) {
            HttpBackupResult config = (HttpBackupResult) o;
            TrackLinkCaBackup backup = new TrackLinkCaBackup();
            backup.cost = String.valueOf(config.cost);
            // A success is always recorded as "200", whatever config.code holds. A failure records
            // the result's own code.
            backup.code = config.success ? "200" : config.code;
            backup.conn_state = getConnStat();
            backup.msg_count = String.valueOf(config.msgCount);
            Log.d("MaxBell", "onUserEvent: " + JSONUtils.toJson(backup));
            // Sent with the last argument false, the same value as the heartbeat tracker.
            Trackers.getInstance().sendTrackData(backup, "link_ca_backup", "quality", false);
        }
    }

    /**
     * The remaining callbacks add no behaviour and rely on the SDK defaults.
     */
    @Override
    public void onChannelActive() {
        ConnStateObserverDefaults.onChannelActive(this);
    }

    @Override
    public void onMessageReceived(InboundMessage message) {
        ConnStateObserverDefaults.onMessageReceived(this, message);
    }

    @Override
    public void onConnectStart(ConnAddress address, long time) {
        ConnStateObserverDefaults.onConnectStart(this, address, time);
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
