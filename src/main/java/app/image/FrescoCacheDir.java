/*
 * Resolves the image cache folder as "fresco_image" inside the app's external cache directory.
 */
package app.image;

import java.io.File;

import app.base.AppContext;

public class FrescoCacheDir {

    public static File getCacheDir() {
        return new File(AppContext.getContext().getExternalCacheDir(), "fresco_image");
    }
}
