/*
 * Loads images at reduced size. Network or file bytes are read, and a power-of-two sample size is
 * chosen by comparing the image's real dimensions with a target width and height. BitmapFactory
 * then decodes at that scale. The two loadBlurred methods chain callbacks that take a target of
 * about a quarter of the view's size, decode, drop null results, blur the bitmap in place with
 * BitmapBlur, and set it on the view with center-crop scaling. decodeSampledUrl opens the HTTP
 * connection and hands its stream to decodeSampledStream, while decodeSampledFile does its own
 * two-pass bounds read.
 */
package app.device;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import app.image.util.ImageSizeReader;
import s.p.p_2;

public class BitmapLoader {
    public static final String LOG_TAG = "h";
    /**
     * A 2048-byte read buffer; decodeSampledStream allocates its own buffer per call.
     */
    public static final byte[] buffer = new byte[2048];

    /**
     * Downloads url, decodes it sampled toward a quarter of the view's size, blurs it with radius
     * and shows it. The final subscriber's onError only prints the stack trace, and its onNext and
     * onCompleted do nothing.
     */
    public static s.l_2 loadBlurred(final SimpleDraweeView view, final String url, final int radius) {
        // These holders are filled by the sizing callback and read by the decoding callback. They
        // start null, so decoding depends on sizing having run first.
        final ValueHolder<Integer> w = ValueHolder.of(null);
        final ValueHolder<Integer> h = ValueHolder.of(null);
        return s.e_2.g(url)
                .a(s.m.e.a_2.b())
                .c(new s.p.b<String>() {
                    @Override
                    public void call(String string) {
                        // A view not yet measured (width 0) falls back to the system display
                        // width; for example, a width of 800 pixels gives a target of 200.
                        int w1 = (view.getWidth() > 0) ? view.getWidth() : Resources.getSystem().getDisplayMetrics().widthPixels;
                        w.setValue(w1 / 4);

                        int h1 = (view.getHeight() > 0) ? view.getHeight() : Resources.getSystem().getDisplayMetrics().widthPixels;
                        h.setValue(h1 / 4);
                    }
                })
                .a(s.u.c_2.c())
                .q(new p_2<String, Bitmap>() {
                    @Override
                    public Bitmap call(String string) {
                        // The incoming string is ignored and the captured url is decoded.
                        // preloadLocally is true, so decodeSampledStream also closes the
                        // connection stream.
                        return decodeSampledUrl(url, true, new Pair<>(w.getValue(), h.getValue()));
                    }
                })
                .k(new p_2<Bitmap, Boolean>() {
                    @Override
                    public Boolean call(Bitmap bitmap) {
                        // Null means the download, the size read or the decode failed; only
                        // non-null bitmaps go on to be blurred.
                        return (bitmap != null);
                    }
                })
                .c(new s.p.b<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        // The return value is not needed because blurBitmap writes into the same
                        // bitmap object that the next callback receives.
                        BitmapBlur.blurBitmap(view.getContext(), bitmap, radius);
                    }
                })
                .a(s.m.e.a_2.b())
                .c(new s.p.b<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        view.setImageBitmap(bitmap);
                    }
                })
                .a(new s.k_2<Bitmap>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                    @Override
                    public void onNext(Bitmap bitmap) {
                    }
                });
    }

    /**
     * Follows the same steps as loadBlurred, but url is a local file path read by
     * decodeSampledFile, and a view not yet measured falls back to a fixed 200-pixel target.
     */
    public static s.l_2 loadBlurredWithDefaultSize(final SimpleDraweeView view, final String url, final int radius) {
        final ValueHolder<Integer> w = ValueHolder.of(null);
        final ValueHolder<Integer> h = ValueHolder.of(null);
        return s.e_2.g(url)
                .a(s.m.e.a_2.b())
                .c(new s.p.b<String>() {
                    @Override
                    public void call(String string) {
                        // Example: a 600-pixel-wide view targets 150, and a width of 0 targets
                        // 200.
                        int w1 = (view.getWidth() > 0) ? view.getWidth() / 4 : 200;
                        w.setValue(w1);

                        int h1 = (view.getHeight() > 0) ? view.getHeight() / 4 : 200;
                        h.setValue(h1);
                    }
                })
                .a(s.u.c_2.f())
                .q(new p_2<String, Bitmap>() {
                    @Override
                    public Bitmap call(String string) {
                        return decodeSampledFile(url, w.getValue(), h.getValue());
                    }
                })
                .k(new p_2<Bitmap, Boolean>() {
                    @Override
                    public Boolean call(Bitmap bitmap) {
                        return (bitmap != null);
                    }
                })
                .c(new s.p.b<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        BitmapBlur.blurBitmap(view.getContext(), bitmap, radius);
                    }
                })
                .a(s.m.e.a_2.b())
                .c(new s.p.b<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        view.setImageBitmap(bitmap);
                    }
                })
                .a(new s.k_2<Bitmap>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                    @Override
                    public void onNext(Bitmap bitmap) {
                    }
                });
    }

    @Nullable
    public static Bitmap decodeSampledStream(InputStream stream, boolean preloadLocally, Pair<Integer, Integer> wl) {
        byte[] data;

        {
            // The whole stream is buffered in memory because the bytes are used twice, once for
            // the size read and once for the decode.
            ByteArrayOutputStream raw = new ByteArrayOutputStream(32 * 1024);
            try {
                int length;
                byte[] buffer = new byte[2048];
                while ((length = stream.read(buffer)) > 0) {
                    raw.write(buffer, 0, length);
                }
                raw.flush();
                data = raw.toByteArray();
            } catch (IOException e) {
                return null;
            } finally {
                // The caller's stream is closed here only when preloadLocally is set; otherwise
                // closing is left to the caller.
                if (preloadLocally) {
                    closeQuietly(stream);
                }
                closeQuietly(raw);
            }
        }

        if (data == null) {
            return null;
        }

        final Pair<Integer, Integer> wh1 = ImageSizeReader.readSize(data);
        if (wh1 == null) {
            return null;
        }

        int sampleSize = 1;
        int w = wh1.first;
        int h = wh1.second;

        // Doubles the sample size until both scaled sides fit. For a 1600x1200 image with a
        // 200x200 target, it tries 1, 2, 4 and 8, and stops at 8 because 1600/8 = 200 and 1200/8 =
        // 150.
        while ((w / sampleSize) > wl.first
                || (h / sampleSize) > wl.second) {
            sampleSize <<= 1;
        }


        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inSampleSize = sampleSize;
        // ARGB_8888 gives the four 8-bit channels that BitmapBlur's U8_4 allocation expects.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (OutOfMemoryError oom) {
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * The stream and the connection are both released in finally. Malformed URLs and IO failures
     * are printed and give null.
     */
    public static Bitmap decodeSampledUrl(String urlString, boolean preloadLocally, Pair<Integer, Integer> wh) {
        Bitmap bitmap = null;
        HttpURLConnection client = null;
        InputStream stream = null;

        try {
            URL url = new URL(urlString);
            client = (HttpURLConnection) url.openConnection();
            client.connect();
            stream = client.getInputStream();
            bitmap = decodeSampledStream(stream, preloadLocally, wh);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (client != null) {
                client.disconnect();
            }
        }

        return bitmap;
    }

    /**
     * Unlike decodeSampledUrl, this decodes at full size with no sampling.
     */
    public static Bitmap downloadBitmap(String urlString) {
        Bitmap bitmap = null;
        HttpURLConnection client = null;
        InputStream stream = null;

        try {
            URL url = new URL(urlString);
            client = (HttpURLConnection) url.openConnection();
            client.connect();
            stream = client.getInputStream();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeStream(stream, null, options);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (client != null) {
                client.disconnect();
            }
        }

        return bitmap;
    }

    public static Bitmap decodeSampledFile(String pathName, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight; the bitmap it returns is replaced by
        // the second pass.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);

        int w = options.outWidth;
        int h = options.outHeight;
        int inSampleSize = 1;

        // Uses the same doubling rule as decodeSampledStream. For 1000x750 against 200x200 it
        // gives 8, since 1000/4 = 250 is still too wide and 1000/8 = 125 fits.
        while (h / inSampleSize > height || w / inSampleSize > width) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        bitmap = BitmapFactory.decodeFile(pathName, options);

        return bitmap;
    }

    public static boolean isValid(Bitmap bitmap) {
        // Returns false for null and for recycled bitmaps.
        return (bitmap != null && !"".equals(bitmap) && !bitmap.isRecycled());
    }

    /**
     * Null is ignored, and a close failure is printed rather than thrown, so this can run inside
     * finally blocks.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }
}
