package base.core.io;

import java.io.Closeable;

/**
 * Stream helpers.
 */
public class IoUtils {

    /**
     * Closes a stream, cursor or file, ignoring null and any failure on close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    /** Same as closeQuietly, under the name ImageCaptureUtils calls. */
    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }
}
