/*
 * Loads a picture from a URL or a local file path, shrinks it to about a quarter of the target
 * view's size, blurs it and shows it in a drawee view. Both load methods run an RxJava chain. View
 * sizes are read on the main thread into value holders, and decoding happens on a background
 * scheduler. Null results are filtered out, the in-place blur runs on that same background thread,
 * and the bitmap is set on the view back on the main thread. The decode helpers share a
 * power-of-two sample-size loop, print or swallow errors and return null instead of throwing.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import app.base.AppContext;
import app.device.ValueHolder;
import base.core.io.IoUtils;
import app.log.Logger;
import app.media.meta.BitmapSizeReader;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BitmapLoader {

    public static final String TAG = "f";

    /**
     * The caller can unsubscribe the returned Subscription to stop a load still in flight.
     * Failures end in onError, which only prints them.
     */
    public static Subscription loadIntoView(final SimpleDraweeView view, final String url,
                                             final int radius) {

        // The holders let the main-thread step hand the sizes to the io-thread map step. The chain
        // order guarantees they are set before map reads them.
        final ValueHolder<Integer> width = ValueHolder.of(null);
        final ValueHolder<Integer> height = ValueHolder.of(null);
        return Observable.just(url)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String aurl) {
                        // For a view 1080 px wide this stores 270. An unmeasured view reports 0,
                        // so display metrics stand in.
                        width.set(((view.getWidth() > 0 ? view.getWidth() : AppContext.getDisplayMetrics()
                                .widthPixels)) / 4);
                        height.set(((view.getHeight() > 0 ? view.getHeight() : AppContext.getDisplayMetrics()
                                .widthPixels)) / 4);
                    }
                }).observeOn(Schedulers.io())
                .map(new Func1<String, Bitmap>() {
                    @Override
                    public Bitmap call(String urlGL) {
                        // The captured url equals the emitted value because the chain starts from
                        // just(url). The stream is closed inside decodeSampled and again in the
                        // finally of downloadBitmapSampled.
                        return downloadBitmapSampled(url, true,
                                new Pair<>(width.get(), height.get()));
                    }
                }).filter(new Func1<Bitmap, Boolean>() {
                    @Override
                    public Boolean call(Bitmap b) {
                        // A null bitmap means the download or decode failed. Dropping it lets the
                        // chain complete without touching the view.
                        return b != null;
                    }
                }).doOnNext(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bmp) {
                        // The blur happens in place, so the same Bitmap object flows on to the
                        // next step. A RenderScript exception here goes to onError.
                        BitmapBlur.blur(AppContext.getContext(), bmp, radius);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bmp) {
                        // View calls must happen on the main thread, hence the observeOn just
                        // before this step.
                        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        view.setImageBitmap(bmp);
                    }
                }).subscribe(new Observer<Bitmap>() {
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
     * Same pipeline as loadIntoView, but it decodes a local file on the computation scheduler and
     * falls back to a fixed 200 px bound.
     */
    public static Subscription loadIntoViewDefault(final SimpleDraweeView view, final String url, final int radius) {

        final ValueHolder<Integer> width = ValueHolder.of(null);
        final ValueHolder<Integer> height = ValueHolder.of(null);
        return Observable.just(url)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String aurl) {
                        // An 800 x 600 view gives bounds of 200 x 150. A view that has not been
                        // laid out gives 200 x 200.
                        width.set(view.getWidth() > 0 ? view.getWidth() / 4 : 200);
                        height.set(view.getHeight() > 0 ? view.getHeight() / 4 : 200);
                    }
                }).observeOn(Schedulers.computation())
                .map(new Func1<String, Bitmap>() {
                    @Override
                    public Bitmap call(String urlGL) {
                        // Here url is passed to BitmapFactory.decodeFile, so it must be a file
                        // path.
                        return decodeFileSampled(url, width.get(), height.get());
                    }
                }).filter(new Func1<Bitmap, Boolean>() {
                    @Override
                    public Boolean call(Bitmap b) {
                        return b != null;
                    }
                }).doOnNext(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bmp) {
                        BitmapBlur.blur(AppContext.getContext(), bmp, radius);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bmp) {
                        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        view.setImageBitmap(bmp);
                    }
                }).subscribe(new Observer<Bitmap>() {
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
     * A 2048-byte array; each call to decodeSampled reads through its own array.
     */
    public static final byte[] buffer = new byte[2048];

    @Nullable
    public static Bitmap decodeSampled(InputStream is, boolean needClose,
                                        Pair<Integer, Integer> wh) {
        // The whole stream is buffered in memory because the size is read from the bytes before
        // decoding, and a stream cannot be rewound. The 32 KB capacity grows as needed.
        ByteArrayOutputStream result = new ByteArrayOutputStream(32 * 1024);
        int size;
        byte[] data;
        byte[] buffer = new byte[2048];
        try {
            // Copies in chunks until read signals end of stream.
            while ((size = is.read(buffer)) > 0) {
                result.write(buffer, 0, size);
            }
            result.flush();
            data = result.toByteArray();
        } catch (IOException e) {
            // On a read failure the finally block still runs, closing the stream if asked and
            // always closing the buffer.
            return null;
        } finally {
            if (needClose) {
                IoUtils.closeQuietly(is);
            }
            IoUtils.closeQuietly(result);
        }
        if (data == null) {
            return null;
        }
        // Returns null when no width and height can be read from the data, so nothing is decoded.
        Pair<Integer, Integer> opts = BitmapSizeReader.readSize(data);
        if (opts == null) {
            return null;
        }
        // Double the sample size until the decoded image fits the requested bounds
        int sampledSize = 1;
        // Both bounds must be positive. Example: a 4000 x 3000 image with bounds 270 x 270 steps
        // 1, 2, 4, 8 and stops at 16, giving 250 x 187.
        while (opts.first / sampledSize > wh.first
                || opts.second / sampledSize > wh.second) {
            sampledSize <<= 1;
        }
        BitmapFactory.Options args = new BitmapFactory.Options();
        args.inJustDecodeBounds = false;
        args.inDither = false;
        args.inSampleSize = sampledSize;
        args.inPreferredConfig = Bitmap.Config.ARGB_8888;
        try {
            // Decodes at the chosen power-of-two sample size. Running out of memory is caught and
            // turned into a null result.
            return BitmapFactory.decodeByteArray(data, 0, data.length, args);
        } catch (OutOfMemoryError err) {
        }
        return null;
    }

    /**
     * Opens an HTTP connection, hands the response stream to decodeSampled, then closes the stream
     * and disconnects whether or not decoding succeeded. Bad URLs and I/O errors are printed and
     * yield null.
     */
    public static Bitmap downloadBitmapSampled(String url,
                                               boolean needCloseStream, Pair<Integer, Integer> wh) {

        HttpURLConnection urlConnection = null;
        InputStream in = null;
        Bitmap bitmap = null;

        try {
            final URL aURL = new URL(url);
            urlConnection = (HttpURLConnection) aURL.openConnection();
            urlConnection.connect();
            in = urlConnection.getInputStream();
            bitmap = decodeSampled(in, needCloseStream, wh);
        } catch (final MalformedURLException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * Decodes the full-size image with no sampling. The result is null if the URL fails or the
     * data is not a decodable image.
     */
    public static Bitmap downloadBitmap(String url) {
        InputStream in = null;
        Bitmap bitmap = null;
        HttpURLConnection con = null;
        try {
            final URL aURL = new URL(url);
            con = (HttpURLConnection) aURL.openConnection();
            con.connect();
            in = con.getInputStream();
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (final MalformedURLException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (con != null) {
                con.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * Makes two passes over the file. The first reads only the bounds, and the second decodes at
     * the sample size found in between. For a 1600 x 1200 file with 200 x 200 bounds, the loop
     * reaches 8, giving 200 x 150.
     */
    public static Bitmap decodeFileSampled(String url, int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, options);
        int width = options.outWidth;
        int height = options.outHeight;
        int sampledSize = 1;
        while (height / sampledSize > reqHeight || width / sampledSize > reqWidth) {
            sampledSize <<= 1;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampledSize;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(url, options);

    }

    /**
     * True only for a non-null bitmap that has not been recycled. Each call is logged.
     */
    public static boolean isAvailable(Bitmap bitmap) {
        Logger.log("isBitmapAvailable:bitmap:" + bitmap);
        return bitmap != null && !"".equals(bitmap) && !bitmap.isRecycled();
    }

}
