/*
 * Builds the app's cache and resource paths and hands out files in named cache areas. The cache
 * root and gift-resource path are computed once in the static initializer from the current
 * context's cache dir. The audio, image and recording getters each build a fresh CacheStorage
 * under the external root with a 20 MB oldest-first size limit, so CacheStorage.init must have run
 * first. formatSize turns byte counts into short labels.
 */
package app.cache;

import android.os.Environment;

import app.base.AppContext;

import java.io.File;

public class CachePaths {
    public final static String GIFT_RESOURCE_DIR;
    public final static double BYTES_PER_KB = 1024;
    public final static double BYTES_PER_MB = 1024 * 1024;
    public final static double BYTES_PER_GB = 1024 * 1024 * 1024;
    public final static String CACHE_DIR;

    public static String getInternalCachePath() {
        String path = AppContext.getCurrentContext().getCacheDir().getAbsolutePath();
        return path;
    }

    static {
        // the gift resource path is built on top of the cache path
        CACHE_DIR = buildCachePath();
        // If CACHE_DIR were not set yet, getCacheDir2 would return null and this path would begin
        // with the text "null".
        GIFT_RESOURCE_DIR = buildGiftResourcePath();
    }

    public static File getAudioDir() {
        CacheStorage strategy = CacheStorage.builder("audio")
                .setBaseDir(CacheStorage.externalRootDir)
                .setAutoClean(true)
                .addSizeLimit(20, FileClearStrategy.OLDEST_FIRST_STRATEGY)
                .build();
        return strategy.getFile("audio");
    }

    public static String getCacheDir2() {
        return CACHE_DIR;
    }

    public static String getGiftResourceDir() {
        return GIFT_RESOURCE_DIR;
    }

    public static File getImageFile() {
        CacheStorage imageStorage = CacheStorage.builder("image")
                .setBaseDir(CacheStorage.externalRootDir)
                .setAutoClean(true)
                .addSizeLimit(20, FileClearStrategy.OLDEST_FIRST_STRATEGY)
                .build();
        // Only this getter registers its storage, which makes it reachable by StorageManager's
        // trimAll, clearAll and size totals.
        StorageManager.register(imageStorage);
        return imageStorage.getFile("image");
    }

    public static File getRecordAudioFile() {
        CacheStorage audioStorage = CacheStorage.builder("record_audio_android")
                .setBaseDir(CacheStorage.externalRootDir)
                .setAutoClean(true)
                .addSizeLimit(20, FileClearStrategy.OLDEST_FIRST_STRATEGY)
                .build();
        return audioStorage.getFile("audio");
    }

    /**
     * Falls back to the internal files directory when external storage is not mounted, when the
     * state query throws, or when getExternalFilesDir returns null.
     */
    public static String getExternalFilesPath() {
        boolean isSdCardExist = false;
        try {
            isSdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        } catch (Exception ignored) {
        }
        if(isSdCardExist) {
            File file = AppContext.getCurrentContext().getExternalFilesDir(null);
            if (file != null) {
                return file.getAbsolutePath();
            }
        }
        return AppContext.getCurrentContext().getFilesDir().getAbsolutePath();
    }

    public static String buildCachePath() {
        // Ends with a separator so callers can append names directly, e.g. ".../cache" becomes
        // ".../cache/sample_cache/", and the gift path then becomes
        // ".../cache/sample_cache/giftResource/".
        return getInternalCachePath() + File.separator + "sample_cache" + File.separator;
    }

    public static String buildGiftResourcePath() {
        return getCacheDir2() + "giftResource" + File.separator;
    }

    public static String formatSize(long size) {
        // Anything under 1024 bytes reports "0b"; otherwise one decimal in the default locale,
        // e.g. 1536 gives 1536 / 1024 = 1.5, so "1.5K", and 3145728 gives "3.0M".
        if (size < BYTES_PER_KB) {
            return "0b";
        } else if (size < BYTES_PER_MB) {
            return String.format("%.1f", (double)size / BYTES_PER_KB) + "K";
        } else if (size < BYTES_PER_GB) {
            return String.format("%.1f", (double)size / BYTES_PER_MB) + "M";
        } else {
            return String.format("%.1f", (double)size / BYTES_PER_GB) + "G";
        }
    }
}
