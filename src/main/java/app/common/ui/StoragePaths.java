/*
 * Resolves app directories as File objects under the internal files or cache directory taken from
 * AppContext. Each call only builds a path and creates nothing on disk, so callers must create
 * missing directories themselves.
 */
package app.common.ui;

import android.os.Environment;

import java.io.File;

import app.base.AppContext;

public class StoragePaths {
    public static File getApkDir() {
        return new File(AppContext.getContext().getFilesDir(), "apk");
    }

    public static File getImageDir() {
        return new File(AppContext.getContext().getFilesDir(), "image");
    }

    public static File getTriviaCacheDir() {
        return new File(AppContext.getContext().getCacheDir(), "trivia");
    }

    public static File getRnCacheDir() {
        return new File(AppContext.getContext().getFilesDir(), "rn_cache");
    }

    public static String getStorageRoot() {
        // Falls back to the internal files directory whenever external storage is not mounted, so
        // callers may get either root.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        else
            return AppContext.getContext().getFilesDir().getAbsolutePath();
    }

    public static File getSplashAdDir() {
        return new File(AppContext.getContext().getFilesDir(), "splash_ad");
    }
}
