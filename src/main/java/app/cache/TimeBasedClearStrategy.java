/*
 * Deletes each top-level entry of a directory whose last modification is at least a fixed age old.
 */
package app.cache;

import androidx.annotation.NonNull;

import app.util.file.FileUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * 根据缓存文件保留时间清理文件
 *
 */
public class TimeBasedClearStrategy implements CacheCleaner {

    public final long maxAgeMillis;

    public TimeBasedClearStrategy(int time, TimeUnit unit) {
        maxAgeMillis = unit.toMillis(time);
    }

    @Override
    public boolean shouldClean(@NonNull File dir) {
        // Always true, so a CompositeCleaner runs this on every trim and the age check happens in
        // clean.
        return true;
    }

    /**
     * 根据保留时间清理缓存文件
     * @param dir 缓存目录
     */
    @Override
    public void clean(@NonNull File dir) {
        File[] files = dir.listFiles();
        if(files == null) {
            return;
        }
        for(File file : files) {
            // For 7 days the limit is 604800000 ms; an entry modified exactly that long ago is
            // deleted.
            if (System.currentTimeMillis() - file.lastModified() >= maxAgeMillis) {
                FileUtils.deleteRecursively(file);
                FileClearStrategy.deleteFile(file);
            }
        }

    }
}
