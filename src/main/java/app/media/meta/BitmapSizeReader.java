package app.media.meta;

import android.graphics.BitmapFactory;
import android.util.Pair;

/**
 * Reads the pixel size of an encoded image without decoding its pixels.
 */
public class BitmapSizeReader {

    /** Width and height of the image in data, or null when they can't be read. */
    public static Pair<Integer, Integer> readSize(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new Pair<>(options.outWidth, options.outHeight);
    }
}
