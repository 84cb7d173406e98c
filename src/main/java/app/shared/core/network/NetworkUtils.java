/*
 * Reports the active network as one of four int codes, read afresh from ConnectivityManager on
 * every call, with nothing cached between calls.
 */
package app.shared.core.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Current network type as a number: NETWORK_NONE (1) when there is no connected network, which
 * NetworkStateManager and its readers treat as "poor network".
 */
public final class NetworkUtils {

    public static final int NETWORK_NONE = 1;
    public static final int NETWORK_WIFI = 2;
    public static final int NETWORK_MOBILE = 3;
    public static final int NETWORK_OTHER = 4;

    private NetworkUtils() {
    }

    public static int getNetworkType(Context context) {
        // A null context answers NETWORK_NONE without asking any system service.
        if (context == null) {
            return NETWORK_NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing manager, no active network, or one that exists but isn't connected all count
        // as NETWORK_NONE.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_MOBILE;
            // Any other transport type, such as ethernet, maps to NETWORK_OTHER.
            default:
                return NETWORK_OTHER;
        }
    }
}
