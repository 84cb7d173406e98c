/*
 * Stand-in for the maker's log-upload library (not served by any registry): where temporary
 * files go.
 */
package sdk.base.core.log.upload.util;

import android.content.Context;

import java.io.File;

public class StorageUtils {

    /** The app's external cache folder when there is one, else its internal one. */
    public static String getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }
}
