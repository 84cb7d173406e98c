/*
 * Keeps a process-wide list of registered cache storages and runs bulk operations over it:
 * deleting auto-clean areas, trimming each by its own cleaners, and summing sizes for all or only
 * auto-clean ones. It also holds the single-level directory helper CacheStorage uses.
 */
package app.cache;

import android.util.Log;

import androidx.annotation.WorkerThread;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class StorageManager {
    public static final String TAG = "AppStorageManager";
    public final static List<CacheStorage> storages = new LinkedList<>();

    /**
     * 注册文件存储区到管理器中
     */
    public static void register(CacheStorage storage) {
        // Duplicates are detected with equals, so registering the same instance twice keeps one
        // entry.
        if (!storages.contains(storage)) {
            storages.add(storage);
        }
    }

    @WorkerThread
    public static void clearAll() {
        for (CacheStorage storage : storages) {
            storage.clearCache();
        }
    }

    public static long totalSize() {
        long total = 0;
        for (CacheStorage storage : storages) {
            total += storage.getSize();
        }
        return total;
    }

    public static long autoCleanableSize() {
        long total = 0;
        for (CacheStorage storage : storages) {
            if (storage.isAutoClean()) {
                total += storage.getSize();
            }
        }
        return total;
    }

    @WorkerThread
    public static void trimAll() {
        for (CacheStorage storage : storages) {
            storage.trimCache();
        }
    }

    public static void ensureDirExists(File dir) {
        if (dir == null || dir.exists()) {
            return;
        }
        // mkdir creates only the last path segment; a missing parent makes it fail, and only a
        // warning is logged.
        boolean result = dir.mkdir();
        if (!result) {
            Log.w(TAG, "makeSureDirExists: mkdir failed, dir = " + dir);
        }
    }
}
