/*
 * Defines a two-step cleanup contract for a cache directory: shouldClean decides whether work is
 * needed and clean does it, off the main thread. CompositeCleaner combines several cleaners,
 * answering true if any one wants to clean and running only those that do.
 */
package app.cache;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * 文件缓存区清理器
 */
public interface CacheCleaner {
    /**
     * 该清理器能否清理
     */
    @WorkerThread
    boolean shouldClean(@NonNull File dir);

    /**
     * 清理缓存文件
     */
    @WorkerThread
    void clean(@NonNull File dir);

    /**
     * Cleaners run in list order, and each re-checks shouldClean just before cleaning, so it sees
     * the directory as earlier cleaners left it.
     */
    class CompositeCleaner implements CacheCleaner {
        public final List<CacheCleaner> cleaners;

        public CompositeCleaner(@NonNull List<CacheCleaner> cleaners) {
            this.cleaners = Collections.unmodifiableList(cleaners);
        }

        @Override
        public boolean shouldClean(@NonNull File dir) {
            for(CacheCleaner cleaner : cleaners) {
                if(cleaner.shouldClean(dir)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void clean(@NonNull File dir) {
            for(CacheCleaner cleaner : cleaners) {
                if(cleaner.shouldClean(dir)) {
                    cleaner.clean(dir);
                }
            }
        }
    }
}
