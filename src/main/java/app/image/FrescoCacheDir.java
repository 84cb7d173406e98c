package app.image;

import java.io.File;

import com.quavatro.ingkee.base.utils.AppContext;

public class FrescoCacheDir {

    /**
     * When external cache is unavailable and null is returned, the result is the relative path
     * "fresco_image".
     */
    public static File getCacheDir() {
        return new File(AppContext.getContext().getExternalCacheDir(), "fresco_image");
    }
}
