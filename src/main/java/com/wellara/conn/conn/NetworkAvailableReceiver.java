/*
 * Broadcast receiver that keeps the long connection in step with network availability. It
 * remembers the last availability state. When the network goes from unavailable to available it
 * reconnects with the stored callback, and when it goes from available to unavailable it
 * disconnects.
 */
package com.wellara.conn.conn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lib.sdk.conn.link.callback.ConnCallback;
import lib.sdk.conn.link.util.ConnLog;
import lib.sdk.conn.link.util.NetUtils;
import lib.sdk.core.ConnSdk;

public class NetworkAvailableReceiver extends BroadcastReceiver {

    public static final String TAG = "NetworkAvailableReceive";

    public volatile ConnCallback callback;
    public volatile boolean lastAvailable;

    /**
     * The current availability is recorded as the baseline, so the first broadcast acts only on a
     * real change from this moment.
     */
    public void setCallback(ConnCallback b) {
        this.callback = b;
        lastAvailable = NetUtils.isNetworkAvailable();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts are ignored until a callback with a non-zero userId is set. lastAvailable is
        // not updated during that time.
        if (!isConnectionReady()) {
            return;
        }
        boolean available = NetUtils.isNetworkAvailable();
        // The two checks are exclusive, so each broadcast triggers at most one reconnect or one
        // disconnect. Repeated broadcasts with an unchanged state do nothing.
        if (available && !lastAvailable) {// 网络不可用到可用切换
            ConnLog.log(TAG, "网络不可用，长链接重连~");
            ConnSdk.getInstance().getConnection().reconnect(callback);
        }
        if (!available && lastAvailable) {// 网络可用到不可用切换
            ConnLog.log(TAG, "网络不可用，长链接断开~");
            ConnSdk.getInstance().getConnection().disconnect();
        }
        // Updated after acting, so the next broadcast compares against this state.
        lastAvailable = available;
    }

    /**
     * Ready means a callback exists and carries a non-zero userId.
     */
    public boolean isConnectionReady() {
        return callback != null && callback.userId != 0;
    }
}
