/*
 * Helpers shared by the probe code: a bounded append for report queues, a network reachability
 * check, and two-decimal number formatting used by the reports' toString output.
 */
package solmevan.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.Nullable;

import java.text.DecimalFormat;
import java.util.concurrent.ConcurrentLinkedQueue;

public class NetUtils {
    public static DecimalFormat DECIMAL_FORMAT;

    /**
     * Ignores a null item, a null queue or a maxSize of 0 or less. When the queue already holds
     * maxSize items, the head (the oldest) is removed before appending; for example, size 50 with
     * maxSize 50 drops to 49 and returns to 50.
     */
    public static <T> void addToQueue(T object, ConcurrentLinkedQueue<T> reports, int maxSize) {
        if (object == null || reports == null || maxSize <= 0) {
            return;
        }

        if (reports.size() >= maxSize) {
            reports.poll();
        }
        reports.add(object);
    }

    public static boolean isNetworkAvailable(@Nullable Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null.");
        }

        final ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            NetLog.logError("connectivityManager is null.");
            // A missing ConnectivityManager counts as the network being available.
            return true;
        }

        // From API level M on, the active network must carry NET_CAPABILITY_VALIDATED; below that,
        // the legacy NetworkInfo only needs to be connected and available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = null;
            if (network != null) {
                capabilities = connectivityManager.getNetworkCapabilities(network);
            }
            return (capabilities != null) &&
                    (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null
                    && networkInfo.isConnected() && networkInfo.isAvailable();
        }
    }

    /**
     * Builds one shared "#0.00" format on first use, so 3.14159 becomes "3.14" and 0.5 becomes
     * "0.50". The decimal separator follows the default locale, and any formatting exception falls
     * back to String.valueOf.
     */
    public static String formatDouble(double value) {
        try {
            if (null == DECIMAL_FORMAT) {
                DECIMAL_FORMAT = new DecimalFormat("#0.00");
            }
            return DECIMAL_FORMAT.format(value);
        } catch (Exception e) {
            return String.valueOf(value);
        }
    }
}
