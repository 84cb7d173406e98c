/*
 * Supplies the bitmap memory cache limits: get sizes the cache in bytes from the device's per-app
 * memory class, pairs that size with fixed entry limits, and logs the size when the service
 * locator reports debug mode.
 */
package app.fresco;

import android.app.ActivityManager;
import android.util.Log;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

import app.service.ServiceLocator;

public class BitmapCacheParamsSupplier implements Supplier<MemoryCacheParams> {

    public static final int MAX_CACHE_ENTRIES = 256;
    public static final int MAX_CACHE_ENTRIES_IN_USE = Integer.MAX_VALUE;
    public static final int MAX_EVICTABLE_ENTRIES = Integer.MAX_VALUE;
    public static final int MAX_EVICTABLE_SIZE = Integer.MAX_VALUE;

    public final ActivityManager activityManager;

    public BitmapCacheParamsSupplier(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    @Override
    public MemoryCacheParams get() {
        int maxCacheSize = computeMaxCacheSize();

        if (ServiceLocator.getInstance().isDebug()) {
            Log.e("BitmapMemoryCache", "maxCacheSize = " + maxCacheSize);
        }

        return new MemoryCacheParams(maxCacheSize,
            MAX_CACHE_ENTRIES,
            MAX_CACHE_ENTRIES_IN_USE,
            MAX_EVICTABLE_ENTRIES,
            MAX_EVICTABLE_SIZE);
    }

    private int computeMaxCacheSize() {
        // getMemoryClass returns megabytes, so multiplying by 1048576 gives bytes; a memory class
        // of 128 becomes 134217728.
        int memoryClass = activityManager.getMemoryClass() * 1048576;
        int maxSizeLimit = Math.min(memoryClass, Integer.MAX_VALUE);

        // Below 32 MB the cache is a flat 4 MB, and from 32 MB up to just under 64 MB it is a flat
        // 6 MB.
        if (maxSizeLimit < 32 * 1048576) {
            return 4 * 1048576;
        } else if (maxSizeLimit < 64 * 1048576) {
            return 6 * 1048576;
        } else {
            // From 64 MB up, the cache is a fifth of the limit, capped at 40 MB: 128 MB gives
            // 134217728 / 5 = 26843545 bytes, while 256 MB would give about 51 MB and is cut to
            // 41943040.
            return Math.min(40 * 1048576, maxSizeLimit / 5);
        }
    }
}
