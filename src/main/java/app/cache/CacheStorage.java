/*
 * Represents one named cache area, a subdirectory of a base directory, with its own cleanup rules.
 * init must run once before any build, because it sets the shared root directories and the
 * initialized flag the constructor checks; it also trims every registered storage when external
 * write permission is held. The Builder gathers size and age cleaners into a CompositeCleaner;
 * trimCache applies them to the area, clearCache deletes the area for auto-clean storages, and
 * getFile resolves a file inside it, moving an existing copy over from an optional secondary
 * directory.
 */
package app.cache;

import android.Manifest;
import android.content.Context;
import android.os.Environment;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.util.file.FileUtils;
import base.core.permission.PermissionUtils;
import gaia.commandmanager.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CacheStorage {

    /**
     * Set by init and checked by the constructor, which throws IllegalStateException while it is
     * false.
     */
    public static volatile boolean initialized = false;

    @NonNull
    public final File baseDir;

    @NonNull
    public final String uniqueName;
    public final boolean autoClean;
    /**
     * Filled lazily by getUniqueDir; volatile so other threads see the directory once it is set.
     */
    public volatile File cachedDir;
    @NonNull
    public final CacheCleaner cleaner;

    @Nullable
    public final File secondaryDir;

    public static File externalRootDir;
    public static File filesDir;
    public static File internalCacheDir;
    public static File cacheDir;

    public static void init(@NonNull Context context, @NonNull String parent) {
        initialized = true;
        internalCacheDir = new File(context.getCacheDir(), parent);
        StorageManager.ensureDirExists(internalCacheDir);
        // The external cache is used only when external storage is mounted and write permission is
        // held; otherwise this points at the internal cache dir.
        cacheDir = isExternalAvailable() ? new File(context.getExternalCacheDir(), parent) : internalCacheDir;
        StorageManager.ensureDirExists(cacheDir);

        filesDir = new File(context.getFilesDir(), parent);
        StorageManager.ensureDirExists(filesDir);
        // The same choice for the root that CachePaths builds its areas on; without external
        // access it falls back to filesDir.
        externalRootDir = isExternalAvailable() ? new File(Environment.getExternalStorageDirectory(), parent) : filesDir;
        StorageManager.ensureDirExists(externalRootDir);

        if (PermissionUtils.hasPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            cleanAllStorages();
        }
    }

    public static boolean isExternalAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && PermissionUtils.hasPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    public static void cleanAllStorages() {
        StorageManager.trimAll();
    }

    @WorkerThread
    public void clearCache() {
        if (!autoClean) {
            return;
        }
        File uniqueDir = getUniqueDir();
        FileUtils.deleteRecursively(uniqueDir);
    }

    public long getSize() {
        File uniqueDir = getUniqueDir();
        return FileUtils.getSize(uniqueDir);
    }

    @NonNull
    public synchronized File getUniqueDir() {
        if (cachedDir == null) {
            cachedDir = new File(baseDir, uniqueName);
            StorageManager.ensureDirExists(cachedDir);
        }
        return cachedDir;
    }

    public boolean isAutoClean() {
        return autoClean;
    }

    private CacheStorage(Builder builder) {
        if (!initialized) {
            throw new IllegalStateException("uninitialized state!!! call Storage.init() first");
        }
        baseDir = builder.baseDir;
        uniqueName = builder.uniqueName;
        autoClean = builder.autoClean;
        cleaner = new CacheCleaner.CompositeCleaner(builder.cleaners);
        secondaryDir = builder.secondaryDir;
    }

    public static Builder builder(String uniqueName) {
        return new Builder(uniqueName);
    }

    /**
     * 获取文件缓存
     *
     * @param fileName 缓存文件名
     */
    public File getFile(String fileName) {
        File newFile = new File(getUniqueDir(), fileName);
        if (newFile.exists()) {
            return newFile;
        }
        if (secondaryDir != null) {
            File oldFile = new File(secondaryDir, fileName);
            // An old copy is moved into the area; if renameTo fails, for example across file
            // systems, the old file is returned so the caller still reaches existing data. With no
            // old copy, the new, not yet existing path is returned.
            if (oldFile.exists() && !newFile.exists() && !oldFile.renameTo(newFile)) {
                Logger.warn("rename失败, from:" + oldFile + ", to: " + newFile);
                return oldFile;
            }
        }
        return newFile;
    }

    /**
     * 清理缓存
     */
    @WorkerThread
    public void trimCache() {
        File targetDir = getUniqueDir();
        if (cleaner.shouldClean(targetDir)) {
            cleaner.clean(targetDir);
        }
    }

    public static class Builder {
        private final String uniqueName;

        /**
         * Read when the Builder is created, so a Builder made before init starts with a null base
         * directory.
         */
        private File baseDir = filesDir;
        private boolean autoClean = true;
        private File secondaryDir;
        private final List<CacheCleaner> cleaners = new ArrayList<>();

        public Builder(String uniqueName) {
            this.uniqueName = uniqueName;
        }

        public Builder setBaseDir(@NonNull File dir) {
            baseDir = dir;
            return this;
        }

        public Builder setSecondaryDir(@NonNull final File secondaryDir) {
            // These checks only fire in debuggable builds; otherwise any directory is accepted.
            Validate.assertHolds(secondaryDir.exists());
            Validate.assertHolds(secondaryDir.isDirectory());
            this.secondaryDir = secondaryDir;
            return this;
        }

        public Builder setAutoClean(boolean enableAutoClean) {
            autoClean = enableAutoClean;
            return this;
        }

        public Builder addSizeLimit(@IntRange(from = 1L) int maxMegaSize, @NonNull FileClearStrategy strategy) {
            // The product is computed in int, so maxMegaSize must stay below 2048; e.g. 20 gives
            // 20971520 bytes.
            cleaners.add(new SizeLimitCleaner(maxMegaSize * 1024 * 1024, strategy));
            return this;
        }

        public Builder addAgeLimit(@IntRange(from = 1L) int maxDays) {
            cleaners.add(new TimeBasedClearStrategy(maxDays, TimeUnit.DAYS));
            return this;
        }

        public Builder addCleaner(@NonNull CacheCleaner cleaner) {
            cleaners.add(cleaner);
            return this;
        }

        @NonNull
        public CacheStorage build() {
            return new CacheStorage(this);
        }
    }

}
