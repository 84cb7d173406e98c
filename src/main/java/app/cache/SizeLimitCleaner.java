/*
 * Keeps a directory at or under a byte limit by deleting entries in the order its
 * FileClearStrategy chooses.
 */
package app.cache;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import app.util.file.FileUtils;

import java.io.File;

/**
 * 根据存储大小清理缓存文件
 */
public class SizeLimitCleaner implements CacheCleaner {

    public final long maxSize;
    public final FileClearStrategy strategy;

    public SizeLimitCleaner(@IntRange(from = 100L) long maxSizeBytes, FileClearStrategy strategy) {
        this.maxSize = maxSizeBytes;
        this.strategy = strategy;
    }

    @Override
    public boolean shouldClean(@NonNull File dir) {
        return FileUtils.getSize(dir) > maxSize;
    }

    @Override
    public void clean(@NonNull File dir) {
        // Size is measured again here; with a 20 MB limit and 23 MB on disk, 3 MB is requested
        // from the strategy.
        long diff = FileUtils.getSize(dir) - maxSize;
        if(diff > 0) {
            strategy.trimToSize(dir, diff);
        }
    }
}
