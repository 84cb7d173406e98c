// Stand-in for the SVGA animation player library: not served by any registry; only the members the app calls, written from its callers.
package com.opensource.svgaplayer;

import android.content.Context;

import java.io.File;

/**
 * STAND-IN for the SVGA player (not served by any Maven repository): where SVGAParser keeps the
 * files it downloaded. Type.FILE keeps them in the app's cache directory; before onCreate, or with
 * Type.CACHE, nothing is kept on disk.
 */
public final class SVGACache {

    public enum Type { CACHE, FILE }

    private static volatile File dir;

    private SVGACache() {
    }

    public static void onCreate(Context context, Type type) {
        dir = type == Type.FILE ? new File(context.getCacheDir(), "svga") : null;
    }

    /** The file for a URL, or null when nothing is kept on disk. */
    static File fileFor(String url) {
        File d = dir;
        if (d == null) {
            return null;
        }
        d.mkdirs();
        return new File(d, Integer.toHexString(url.hashCode()) + ".svga");
    }
}
