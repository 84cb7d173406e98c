/*
 * Stand-in for the maker's base utility library (not served by any registry): stream helpers.
 */
package lib.base.common.utils.core.io;

import java.io.Closeable;

public class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
