/*
 * Static helpers that turn a URL, local file path or resource id into an image request and attach
 * the resulting DraweeController to a SimpleDraweeView. The view's tag is the shared state: many
 * loaders compare it with the incoming URL (or a caller key) and skip the load when it matches and
 * the view already has a drawable. When they do load, they write the tag first, build the request,
 * set the controller and then pass the URL to DraweeSizeChecker.checkImageSize. Other helpers
 * fetch a Bitmap off-view and report it through BitmapCallback, and still others prefetch, parse a
 * placeholder colour, copy a file or close streams quietly.
 */
package app.device;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import s.p.m_2;

/**
 * DraweeView图片加载帮助类，封装fresco相关功能，对项目中DraweeView的调用入口进行统一
 * <p>
 * <p><b>一 基本加载：</b>
 * <li>{@link #loadIfChanged(SimpleDraweeView, String, ImageRequest.CacheChoice)}
 * <li>{@link #loadWithoutTagCheck(SimpleDraweeView, String, ImageRequest.CacheChoice)}
 * <li>{@link #loadResizedUri(SimpleDraweeView, String, ImageRequest.CacheChoice, int, int)}
 * <li>{@link #loadWithCacheFlag(SimpleDraweeView, String, boolean)}
 * <li>{@link #loadWithAutoPlay(SimpleDraweeView, String, ImageRequest.CacheChoice)}
 * <li>{@link #loadProgressive(SimpleDraweeView, String, ImageRequest.CacheChoice)}
 * <li>{@link #loadResource(SimpleDraweeView, int)}
 * <li>{@link #loadResourceId(SimpleDraweeView, int, boolean)}
 * <br>
 * <p><b>二 监听、回调</b>
 * <li>{@link #loadWithControllerListener(SimpleDraweeView, String, ImageRequest.CacheChoice, BaseControllerListener)}
 * <li>{@link #loadWithRequestListener(SimpleDraweeView, String, ImageRequest.CacheChoice, ControllerListener)}
 * <li>{@link #loadWithDraweeListener(SimpleDraweeView, String, ImageRequest.CacheChoice, ControllerListener)}
 * <li>{@link #loadWithFlagAndListener(SimpleDraweeView, String, ImageRequest.CacheChoice, boolean, ControllerListener)}
 * <br>
 * <p><b>三 同时加载两个Uri</b>
 * <li>{@link #loadMultiple(SimpleDraweeView, String, ImageRequest.CacheChoice, String, ImageRequest.CacheChoice)}
 * <li>{@link #loadMultiple(SimpleDraweeView, String, String, ImageRequest.CacheChoice, ControllerListener)}
 * <li>{@link #loadTwoStage(SimpleDraweeView, String, String, ImageRequest.CacheChoice)}
 * <br>
 * <p><b>四 图片质量</b>
 * <li>{@link #loadResizedWithListener(SimpleDraweeView, String, int, int, ImageRequest.CacheChoice, ControllerListener)}
 * <li>{@link #loadResizedHighPriority(SimpleDraweeView, String, int, int, ImageRequest.CacheChoice)}
 * <li>{@link #loadResized(SimpleDraweeView, String, ImageRequest.CacheChoice, int, int)}
 * <li>{@link #loadResizedUri(SimpleDraweeView, String, ImageRequest.CacheChoice, int, int)}
 * <br>
 * <p><b>五 缓存加载</b>
 * <li>{@link #loadWithFlag(SimpleDraweeView, String, ImageRequest.CacheChoice, boolean)}
 * <li>{@link #loadIfTagChanged(SimpleDraweeView, String, ImageRequest.CacheChoice, String)}
 * <li>{@link #loadWithFlagAndPlaceholder(SimpleDraweeView, String, ImageRequest.CacheChoice, boolean, String, int)}
 * <br>
 * <p><b>六 位图操作</b>
 * <li>{@link #loadAsync(SimpleDraweeView, String, ImageRequest.CacheChoice, int)}
 * <li>{@link #fetchBitmap(int, String, BitmapCallback)}
 * <li>{@link #fetchResizedBitmap(int, String, int, int, BitmapCallback)}
 * <br>
 * <p><b>七 其他</b>
 * <li>{@link #loadWithPlaceholder(SimpleDraweeView, String, ImageRequest.CacheChoice, String, int)}
 * <li>{@link #loadLocalFile(SimpleDraweeView, String, boolean)}
 * <li>{@link #loadFileUri(SimpleDraweeView, String, ImageRequest.CacheChoice)}
 * <li>{@link #copyFile(File, File)}
 * <li>{@link #prefetch(String)}
 * <p>
 */
public class DraweeImageHelper {

    /**
     * Passed together with the request to the pipeline calls in fetchBitmap, fetchResizedBitmap
     * and prefetch.
     */
    public static final String TAG = "d";

    public static final String RES_PREFIX = "res://app.example/";

    public static final String FILE_PREFIX = "file://";

    public static final int QUALITY_MAX = 100;

    public static final int SIZE_LARGE = 600;

    public static final int SIZE_MEDIUM = 300;

    public static final int SIZE_SMALL = 184;

    public static final int SIZE_XL = 284;

    public static final int SIZE_MINI = 160;

    public static final int SIZE_WIDE = 320;

    /**
     * 一、同一个SimpleDraweeView加载同一个URL，不重复加载
     *
     * @param mSimpleDraweeView SimpleDraweeView
     * @param url               String
     */
    public static void loadIfChanged(SimpleDraweeView mSimpleDraweeView, String url, ImageRequest.CacheChoice cacheChoice) {
        // A null view or a null/empty URL makes the call a no-op, and the tag is left untouched.
        if ((mSimpleDraweeView == null) || TextUtils.isEmpty(url)) {
            return;
        }
        Object tag = mSimpleDraweeView.getTag();
        // The tag must be null or a String because it is cast directly; a null tag is read as "",
        // so on a fresh view any non-empty URL differs and loads.
        String path = tag != null ? (String) tag : "";
        // Reload when the URL differs from the recorded tag or nothing is displayed. Example: tag
        // "a.jpg", url "a.jpg", drawable present gives a skip; url "b.jpg" loads; and url "a.jpg"
        // with a null drawable loads again.
        if (url.compareTo(path) != 0 || mSimpleDraweeView.getDrawable() == null) {
            // The URL is recorded before the request is built, so the next call with the same URL
            // finds a match in the tag.
            mSimpleDraweeView.setTag(url);
            ImageRequest request = ImageRequestBuilder.b(Uri.parse(url)).a(cacheChoice).a();
            // The view's current controller is handed into the chain along with the request, and
            // the chain ends in a new DraweeController.
            DraweeController controller = Fresco.e().c(request).a(mSimpleDraweeView.getController()).S();
            mSimpleDraweeView.setController(controller);
            // Called only after the new controller is set, and with the same URL that was
            // requested.
            DraweeSizeChecker.checkImageSize(mSimpleDraweeView, url);
        }
    }

    /**
     * 二、带自定义BaseControllerListener监听的图片加载
     *
     * @param mSimpleDraweeView SimpleDraweeView
     * @param url               String
     * @param listener          BaseControllerListener
     */
    public static void loadWithControllerListener(SimpleDraweeView mSimpleDraweeView, String url,
                                                   ImageRequest.CacheChoice cacheChoice,
                                                   BaseControllerListener<ImageInfo> listener) {
        // Same tag check as loadIfChanged, but there is no null or empty guard, so the view and
        // url must both be non-null here.
        Object tag = mSimpleDraweeView.getTag();
        String path = tag != null ? (String) tag : "";
        if (url.compareTo(path) != 0 || mSimpleDraweeView.getDrawable() == null) {
            mSimpleDraweeView.setTag(url);
            ImageRequest request = ImageRequestBuilder.b(Uri.parse(url)).a(cacheChoice).a();
            // The caller's listener is added to the chain after the view's current controller and
            // before the controller is built.
            DraweeController controller = Fresco.e().c(request)
                    .a(mSimpleDraweeView.getController())
                    .a(listener)
                    .S();
            mSimpleDraweeView.setController(controller);
            DraweeSizeChecker.checkImageSize(mSimpleDraweeView, url);
        }
    }

    /**
     * 二、使用自定义解码选项加载
     *
     * @param mSimpleDraweeView SimpleDraweeView
     * @param url               String
     */
    public static void loadProgressive(SimpleDraweeView mSimpleDraweeView,
            String url, ImageRequest.CacheChoice cacheChoice) {
        // A null view or an empty URL returns early, the same as in loadIfChanged.
        if ((mSimpleDraweeView == null) || TextUtils.isEmpty(url)) {
            return;
        }
        Object tag = mSimpleDraweeView.getTag();
        String path = tag != null ? (String) tag : "";
        if (url.compareTo(path) != 0 || mSimpleDraweeView.getDrawable() == null) {
            mSimpleDraweeView.setTag(url);
            // These decode options are attached only to this request; the other loaders in this
            // class attach none.
            ImageDecodeOptions decodeOptions = new ImageDecodeOptionsBuilder()
                    .c(true)
                    .a();
            ImageRequest request = ImageRequestBuilder.b(Uri.parse(url))
                    .a(cacheChoice)
                    .a(decodeOptions)
                    .a();
            DraweeController controller = Fresco.e().c(request)
                    .a(mSimpleDraweeView.getController())
                    .S();
            mSimpleDraweeView.setController(controller);
            DraweeSizeChecker.checkImageSize(mSimpleDraweeView, url);
        }
    }

    /**
     * 二、带站位图的加载，颜色解析失败时使用资源图
     *
     * @param mSimpleDraweeView SimpleDraweeView
     * @param url               String
     * @param bgColor           站位颜色
     * @param defaultSrcId      站位资源id
     */
    public static void loadWithPlaceholder(SimpleDraweeView mSimpleDraweeView,
                                            String url,
                                            ImageRequest.CacheChoice cacheChoice,
                                            String bgColor,
                                            int defaultSrcId) {
        // No null guard: the view, url and the tag's type carry the same preconditions as in
        // loadWithControllerListener.
        Object tag = mSimpleDraweeView.getTag();
        String path = tag != null ? (String) tag : "";
        if (url.compareTo(path) != 0 || mSimpleDraweeView.getDrawable() == null) {
            Drawable background;
            // The placeholder is chosen from the colour string. "#FF0000" parses to a non-zero
            // colour and becomes a ColorDrawable; a null, empty or unparsable string gives 0, and
            // the resource defaultSrcId is used.
            int defaultColor = parseColorOrZero(bgColor);
            if (defaultColor == 0) {
                // Loaded through the view's own context resources, so defaultSrcId must be a valid
                // drawable id whenever the colour yields 0.
                background = mSimpleDraweeView.getContext().getResources().getDrawable
                        (defaultSrcId);
            } else {
                background = new ColorDrawable(defaultColor);
            }
            // The same background drawable is given to two hierarchy calls, each with the same
            // scale type.
            GenericDraweeHierarchy hierarchy = mSimpleDraweeView.getHierarchy();
            // 已有hierarchy时直接复用
            if (hierarchy != null) {
                hierarchy.a(150);
                hierarchy.b(background, ScalingUtils.ScaleType.g);
                hierarchy.a(background, ScalingUtils
                        .ScaleType.g);
            } else {
                // Only reached when the view has no hierarchy; the builder is then created with
                // the system Resources, not the view's context.
                hierarchy = new GenericDraweeHierarchyBuilder(Resources.getSystem())
                        .a(150)
                        .b(background, ScalingUtils.ScaleType.g)
                        .a(background, ScalingUtils
                                .ScaleType.g)
                        .a();
            }
            // The hierarchy is applied before the tag and controller change, so the new
            // placeholder is already in the view when the request is attached.
            mSimpleDraweeView.setHierarchy(hierarchy);

            mSimpleDraweeView.setTag(url);
            ImageRequest request = ImageRequestBuilder.b(Uri.parse(url)).a(cacheChoice).a();
            DraweeController controller = Fresco.e().c(request)
                    .a(mSimpleDraweeView.getController())
                    .S();
            mSimpleDraweeView.setController(controller);
            DraweeSizeChecker.checkImageSize(mSimpleDraweeView, url);
        }
    }

    /**
     * 二、通过ResizeOptions压缩图片
     *
     * @param mSimpleDraweeView SimpleDraweeView
     * @param url               String
     */
    public static void loadResized(SimpleDraweeView mSimpleDraweeView,
                                    String url, ImageRequest.CacheChoice cacheChoice,
                                    int ld_wide_width,
                                    int ld_low_width) {
        // Same tag check; view and url must be non-null.
        Object tag = mSimpleDraweeView.getTag();
        String path = tag != null ? (String) tag : "";
        if (url.compareTo(path) != 0 || mSimpleDraweeView.getDrawable() == null) {
            mSimpleDraweeView.setTag(url);
            // ld_wide_width and ld_low_width go into ResizeOptions in that order, as its width and
            // height.
            ImageRequest request = ImageRequestBuilder.b(Uri.parse(url))
                    .a(new ResizeOptions(ld_wide_width, ld_low_width))
                    .a(cacheChoice)
                    .a();
            DraweeController controller = Fresco.e()
                    .c(request)
                    .a(mSimpleDraweeView.getController())
                    .S();
            mSimpleDraweeView.setController(controller);
            DraweeSizeChecker.checkImageSize(mSimpleDraweeView, url);
        }
    }

    /**
     * 二、依次加载两个Uri，先加载前者，再加载后者
     *
     * @param mSimpleDraweeView SimpleDraweeView
     * @param firstUrl          先加载地址
     * @param secondUrl         后加载地址
     */
    public static void loadTwoStage(SimpleDraweeView mSimpleDraweeView,
                                     String firstUrl, String secondUrl,
                                     ImageRequest.CacheChoice cacheChoice) {
        // All three must be present: a null view or either URL null/empty returns with the tag
        // unchanged.
        if ((mSimpleDraweeView == null)
                || TextUtils.isEmpty(firstUrl)
                || TextUtils.isEmpty(secondUrl)) {
            return;
        }
        Object tag = mSimpleDraweeView.getTag();
        String path = tag != null ? (String) tag : "";
        // The skip check is keyed only on secondUrl. Example: tag "big.jpg" with a drawable shown
        // skips the call even if firstUrl changed from "s1.jpg" to "s2.jpg".
        if (secondUrl.compareTo(path) != 0 || mSimpleDraweeView.getDrawable() == null) {
            mSimpleDraweeView.setTag(secondUrl);
            // Both requests share the same cache choice; request1 is built from firstUrl and
            // request2 from secondUrl.
            ImageRequest request1 = ImageRequestBuilder
                    .b(Uri.parse(firstUrl))
                    .a(cacheChoice)
                    .a();
            ImageRequest request2 = ImageRequestBuilder
                    .b(Uri.parse(secondUrl))
                    .a(cacheChoice)
                    .a();
            // The two requests enter the chain through two different calls, request1 first and
            // request2 second.
            DraweeController controller = Fresco.e()
                    .d(request1)
                    .c(request2)
                    .a(mSimpleDraweeView.getController())
                    .S();
            mSimpleDraweeView.setController(controller);
            // The size check is given secondUrl, matching the URL kept in the tag.
            DraweeSizeChecker.checkImageSize(mSimpleDraweeView, secondUrl);
        }
    }

    /**
     * 二、同时加载两个Uri，均为低优先级
     *
     * @param mSimpleDraweeView SimpleDraweeView
     * @param mUrl              String
     * @param originUrl         String
     */
    public static void loadMultiple(SimpleDraweeView mSimpleDraweeView, String mUrl,
                                     ImageRequest.CacheChoice lowChoice,
                                     String originUrl,
                                     ImageRequest.CacheChoice originChoice) {
        // Both requests are set to Priority.LOW, this one before its cache choice and
        // originRequest after it.
        ImageRequest lowRequest = ImageRequestBuilder.b(Uri.parse(mUrl))
                .a(com.facebook.imagepipeline.common.Priority.LOW)
                .a(lowChoice)
                .a();
        ImageRequest originRequest = ImageRequestBuilder.b(Uri.parse(originUrl))
                .a(originChoice)
                .a(com.facebook.imagepipeline.common.Priority.LOW)
                .a();
        // lowRequest and originRequest enter the chain through two different calls, in that order,
        // followed by the view's current controller.
        DraweeController controller = Fresco.e()
                .d(lowRequest)
                .c(originRequest)
                .a(mSimpleDraweeView.getController())
                .S();
        mSimpleDraweeView.setController(controller);
        // The check uses originUrl; this method neither reads nor writes the tag, so a later
        // tag-checking load still compares against whatever tag was there before.
        DraweeSizeChecker.checkImageSize(mSimpleDraweeView, originUrl);
    }

    /**
     * 二、本地文件加载
     *
     * @param mSimpleDraweeView SimpleDraweeView
     * @param file              String
     */
    public static void loadLocalFile(SimpleDraweeView mSimpleDraweeView, String file, boolean
            settingGlobal) {
        // The URI is built with Uri.Builder from the scheme "file" and the given path; no cache
        // choice, tag or size check is involved.
        ImageRequest request = ImageRequestBuilder
                .b(new Uri.Builder().scheme("file").path(file).build())
                .a();
        // settingGlobal is passed unchanged into the controller chain.
        DraweeController controller = Fresco.e().c(request)
                .a(settingGlobal)
                .a(mSimpleDraweeView.getController())
                .S();
        mSimpleDraweeView.setController(controller);
    }

    /**
     * 二、设置ImageRequest监听
     *
     * @param mSimpleDraweeView SimpleDraweeView
     * @param url               String
     * @param listener          ControllerListener
     */
    public static void loadWithRequestListener(SimpleDraweeView
            mSimpleDraweeView, String url, ImageRequest.CacheChoice cacheChoice, ControllerListener<? super ImageInfo> listener) {
        // Only the view is guarded; there is no tag check, so each call issues a new request for
        // url.
        if (mSimpleDraweeView == null) {
            return;
        }
        ImageRequest request = ImageRequestBuilder
                .b(Uri.parse(url))
                .a(cacheChoice)
                .a();
        // The listener goes into the chain before the view's current controller.
        DraweeController controller = Fresco.e()
                .c(request)
                .a(listener)
                .a(mSimpleDraweeView.getController())
                .S();
        mSimpleDraweeView.setController(controller);
        // Runs on every call, because nothing short-circuits this method.
        DraweeSizeChecker.checkImageSize(mSimpleDraweeView, url);
    }

    /**
     * DraweeController监听
     *
     * @param mSimpleDraweeView SimpleDraweeView
     * @param url               String
     * @param listener          ControllerListener
     */
    public static void loadWithDraweeListener(SimpleDraweeView mSimpleDraweeView, String url, ImageRequest.CacheChoice cacheChoice, ControllerListener listener) {
        // Same flow as loadWithControllerListener, but it takes a raw ControllerListener; view and
        // url must be non-null.
        Object tag = mSimpleDraweeView.getTag();
        String path = tag != null ? (String) tag : "";
        if (url.compareTo(path) != 0 || mSimpleDraweeView.getDrawable() == null) {
            mSimpleDraweeView.setTag(url);
            ImageRequest request = ImageRequestBuilder.b(Uri.parse(url)).a(cacheChoice).a();
            DraweeController controller = Fresco.e().c(request)
                    .a(mSimpleDraweeView.getController())
                    .a(listener)
                    .S();
            mSimpleDraweeView.setController(controller);
            DraweeSizeChecker.checkImageSize(mSimpleDraweeView, url);
        }
    }

    /**
     * 不比较tag，直接加载
     *
     * @param mSimpleDraweeView SimpleDraweeView
     * @param url               String
     */
    public static void loadWithoutTagCheck(SimpleDraweeView mSimpleDraweeView, String url, ImageRequest.CacheChoice cacheChoice) {
        // No tag is read or written, so the same URL is requested again each time this is called.
        if (mSimpleDraweeView == null) {
            return;
        }
        ImageRequest request = ImageRequestBuilder.b(Uri.parse(url)).a(cacheChoice).a();
        DraweeController controller = Fresco.e().c(request)
                .a(mSimpleDraweeView.getController())
                .S();
        mSimpleDraweeView.setController(controller);
        DraweeSizeChecker.checkImageSize(mSimpleDraweeView, url);
    }

    // API 18及以上交给BitmapLoader按radius加载，否则直接加载原图；没有结果时返回一个空订阅
    public static s.l_2 loadAsync(SimpleDraweeView mSimpleDraweeView, String url, ImageRequest.CacheChoice cacheChoice, int radius) {
        // Stays null when the view is null, when the tag matches with a drawable shown, and on the
        // below-18 path; the return line then substitutes the fallback.
        s.l_2 subscription = null;
        if (null != mSimpleDraweeView) {
            Object tag = mSimpleDraweeView.getTag();
            String path = tag != null ? (String) tag : "";
            // Neither branch below writes the tag, so this method does not record the URL for the
            // next comparison.
            if (url.compareTo(path) != 0 || mSimpleDraweeView.getDrawable() == null) {
                if (Build.VERSION.SDK_INT >= 18) {
                    subscription = BitmapLoader.loadBlurred(mSimpleDraweeView, url, radius);
                } else {
                    // The cache choice is used only on this below-18 path; radius is not used
                    // here.
                    ImageRequest request = ImageRequestBuilder.b(Uri.parse(url)).a(cacheChoice).a();
                    mSimpleDraweeView.setController(Fresco.e()
                            .a(mSimpleDraweeView.getController())
                            .c(request)
                            .S());
                    DraweeSizeChecker.checkImageSize(mSimpleDraweeView, url);
                }
            }
        }
        // The method never returns null: the BitmapLoader result is returned when there is one,
        // and the fallback expression otherwise.
        return subscription == null ? s.e_2.H().g(m_2.a()) : subscription;
    }

    /**
     * 六、将地址url转换为bitmap
     *
     * @param productId 输入标记
     * @param imageUrl {@link String}
     * @param callback {@link BitmapCallback}
     */
    public static void fetchBitmap(final int productId, String imageUrl, final BitmapCallback callback) {

        // No cache choice is set on this request, unlike the view loaders.
        ImageRequest request = ImageRequestBuilder.b(Uri.parse(imageUrl)).a();
        // The data source yields pooled byte buffers, that is, undecoded bytes; decoding happens
        // below with BitmapFactory.
        DataSource<CloseableReference<PooledByteBuffer>> dataSource = Fresco.b()
                .b(request,
                        TAG);
        // The subscriber reports back through the callback with the caller's productId on both the
        // failure path and the result path.
        dataSource.a(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {

            @Override
            public void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {

                // On failure the callback still fires, with a null bitmap, so the caller can match
                // the failure to productId.
                callback.onBitmap(productId, null);
            }

            @Override
            public void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                CloseableReference<PooledByteBuffer> ref = dataSource.b();
                Bitmap bitmap;
                try {
                    // The pooled buffer is copied into a plain heap array of the same size,
                    // because BitmapFactory decodes from a byte[] and the buffer must be released
                    // afterwards.
                    PooledByteBuffer pooledByteBuffer = ref.b();
                    //要解码的数据的大小
                    int readSize = pooledByteBuffer.size();
                    byte[] dataBytes = new byte[readSize];
                    //将数据读到byte[]中.
                    pooledByteBuffer.a(0, dataBytes, 0, readSize);
                    // decodeByteArray returns null for bytes it cannot decode, so this success
                    // path can also hand the callback a null bitmap.
                    bitmap = BitmapFactory.decodeByteArray(dataBytes, 0, dataBytes.length);
                } finally {
                    // Closing in finally releases the pooled buffer even if decoding throws; the
                    // decoded bitmap does not depend on it, because it was built from the copied
                    // array.
                    if (ref != null) {
                        ref.close();
                    }
                }
                // The callback runs only after the reference is closed, so the callback never sees
                // pooled memory.
                callback.onBitmap(productId, bitmap);
            }
        }, i.i.d.c.i_2.a());
    }

    /**
     * 本地文件加载
     * <li>加载FileUri
     *
     * @param mSimpleDraweeView SimpleDraweeView
     * @param file              String
     */
    public static void loadFileUri(SimpleDraweeView mSimpleDraweeView, String file, ImageRequest.CacheChoice cacheChoice) {
        String url = FILE_PREFIX + file;
        if (mSimpleDraweeView == null) {
            return;
        }
        Object tag = mSimpleDraweeView.getTag();
        String path = tag != null ? (String) tag : "";
        // The inverse of the usual reload test: same URL and a drawable present means nothing to
        // do.
        if (url.compareTo(path) == 0 && mSimpleDraweeView.getDrawable() != null) {
            return;
        }
        mSimpleDraweeView.setTag(url);
        // File loads here run at Priority.LOW with the caller's cache choice.
        ImageRequest request = ImageRequestBuilder.b(Uri.parse(url))
                .a(com.facebook.imagepipeline.common.Priority.LOW)
                .a(cacheChoice)
                .a();
        DraweeController controller = Fresco.e()
                .a(mSimpleDraweeView.getController())
                .c(request)
                .S();
        mSimpleDraweeView.setController(controller);
        DraweeSizeChecker.checkImageSize(mSimpleDraweeView, url);
    }

    /**
     * 带后处理器的加载
     *
     * @param mSimpleDraweeView SimpleDraweeView
     * @param url               String
     * @param width             int
     * @param height            int
     */
    public static void loadResizedUri(SimpleDraweeView mSimpleDraweeView, String url,
                                       ImageRequest.CacheChoice cacheChoice,
                                       int width, int height) {
        // A null view or an empty URL returns early with the tag unchanged.
        if (mSimpleDraweeView == null || TextUtils.isEmpty(url)) {
            return;
        }
        Object tag = mSimpleDraweeView.getTag();
        String path = tag != null ? (String) tag : "";
        if (url.compareTo(path) != 0 || mSimpleDraweeView.getDrawable() == null) {
            mSimpleDraweeView.setTag(url);
            // Instead of ResizeOptions, the request takes an object built from width and height.
            ImageRequest request = ImageRequestBuilder.b((Uri.parse(url)))
                    .a(new i.i.k.p.a_2(width, height))
                    .a(cacheChoice)
                    .a();
            DraweeController controller = Fresco.e().c(request)
                    .a(mSimpleDraweeView.getController())
                    .S();
            mSimpleDraweeView.setController(controller);
            DraweeSizeChecker.checkImageSize(mSimpleDraweeView, url);
        }
    }

    /**
     * 带标记加载，不复用旧的controller
     *
     * @param mSimpleDraweeView SimpleDraweeView
     * @param url               String
     * @param cacheFlag         boolean
     */
    public static void loadWithCacheFlag(SimpleDraweeView mSimpleDraweeView, String url, boolean cacheFlag) {
        // Only the view is guarded; no tag is read or written.
        if (mSimpleDraweeView == null) {
            return;
        }
        // No cache choice is set on this request.
        ImageRequest request = ImageRequestBuilder.b(Uri.parse(url)).a();
        // Unlike the other loaders, the view's current controller is not passed into the chain;
        // only cacheFlag and the request are.
        DraweeController controller = Fresco.e()
                .a(cacheFlag)
                .c(request)
                .S();
        mSimpleDraweeView.setController(controller);
        DraweeSizeChecker.checkImageSize(mSimpleDraweeView, url);
    }

    /**
     * 带ResizeOptions和监听的加载
     *
     * @param mSimpleDraweeView SimpleDraweeView
     * @param url               String
     * @param listener          ControllerListener
     * @param width             int
     * @param height            int
     */
    public static void loadResizedWithListener(SimpleDraweeView mSimpleDraweeView, String url, int width,
                                                int height, ImageRequest.CacheChoice cacheChoice,
                                                ControllerListener listener) {

        // Same tag check; view and url must be non-null.
        Object tag = mSimpleDraweeView.getTag();
        String path = tag != null ? (String) tag : "";
        if (url.compareTo(path) != 0 || mSimpleDraweeView.getDrawable() == null) {
            mSimpleDraweeView.setTag(url);
            ResizeOptions resizeOptions = new ResizeOptions(width, height, 10240.0f);
            ImageRequest request = ImageRequestBuilder.b(Uri.parse(url))
                    .a(cacheChoice)
                    .a(resizeOptions)
                    .a();
            // The listener is added after the view's current controller, and the resize settings
            // stay on the request.
            DraweeController controller = Fresco.e().c(request)
                    .a(mSimpleDraweeView.getController())
                    .a(listener)
                    .S();
            mSimpleDraweeView.setController(controller);
            DraweeSizeChecker.checkImageSize(mSimpleDraweeView, url);
        }
    }

    /**
     * 复制文件
     *
     * @param oldFile 源文件
     * @param newFile 目标文件
     */
    public static void copyFile(File oldFile, File newFile) {
        // All four handles are declared outside try so finally can close whichever were opened;
        // unopened ones stay null and closeQuietly skips them.
        FileInputStream fi = null;
        FileOutputStream fo = null;
        FileChannel in = null;
        FileChannel out = null;
        try {
            fi = new FileInputStream(oldFile);
            // FileOutputStream creates newFile or truncates an existing one before any bytes are
            // copied.
            fo = new FileOutputStream(newFile);
            in = fi.getChannel();
            out = fo.getChannel();
            // Asks to copy from position 0 for the whole current source length; a 2048-byte source
            // requests bytes 0 to 2047.
            in.transferTo(0, in.size(), out);
        } catch (IOException e) {
            // IOException (including a missing source, FileNotFoundException) is only printed; the
            // caller gets no signal, and newFile may exist but be empty or partial.
            e.printStackTrace();
        } finally {
            // Streams and channels are closed separately; each close that fails is printed and
            // does not stop the others.
            closeQuietly(fi);
            closeQuietly(in);
            closeQuietly(fo);
            closeQuietly(out);
        }
    }

    /**
     * 默认缓存加载
     * <li>通过{@link ImageRequest.CacheChoice}设置图片缓存类型
     *
     * @param mSimpleDraweeView SimpleDraweeView
     * @param url               String
     */
    public static void loadWithAutoPlay(SimpleDraweeView mSimpleDraweeView,
                                         String url,
                                         ImageRequest.CacheChoice cacheChoice) {
        // Same tag check; view and url must be non-null.
        Object tag = mSimpleDraweeView.getTag();
        String path = tag != null ? (String) tag : "";
        if (url.compareTo(path) != 0 || mSimpleDraweeView.getDrawable() == null) {
            mSimpleDraweeView.setTag(url);

            ImageRequest request = ImageRequestBuilder.b(Uri.parse(url)).a(cacheChoice).a();
            // The literal true is passed into the chain in the position where loadWithFlag passes
            // its flag.
            DraweeController controller = Fresco.e().c(request)
                    .a(true)
                    .a(mSimpleDraweeView.getController())
                    .S();
            mSimpleDraweeView.setController(controller);
            DraweeSizeChecker.checkImageSize(mSimpleDraweeView, url);
        }
    }

    /**
     * 解析颜色{@link Color#parseColor(String)}，解析失败颜色为色0
     *
     * @param value 输入颜色Hex
     * @see Color#parseColor(String)
     */
    public static int parseColorOrZero(String value) {
        // null and "" both give Color.TRANSPARENT, which is 0, the value callers treat as "use the
        // resource placeholder".
        if (TextUtils.isEmpty(value)) {
            return Color.TRANSPARENT;
        }
        try {
            // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB"; "#FF0000" gives
            // 0xFFFF0000, and malformed input throws and falls through.
            return Color.parseColor(value);
        } catch (Exception e) {
            // 解析失败
        }
        // A fully transparent colour such as "#00000000" also parses to 0, so callers cannot tell
        // it apart from a failed parse and show the resource instead.
        return Color.TRANSPARENT;
    }

    /**
     * 带标记加载
     *
     * @param mSimpleDraweeView SimpleDraweeView
     * @param url               String
     * @param flag              boolean
     */
    public static void loadWithFlag(SimpleDraweeView mSimpleDraweeView, String url,
                                     ImageRequest.CacheChoice cacheChoice, boolean flag) {
        // Same tag check; view and url must be non-null.
        Object tag = mSimpleDraweeView.getTag();
        String path = tag != null ? (String) tag : "";
        if (url.compareTo(path) != 0 || mSimpleDraweeView.getDrawable() == null) {
            mSimpleDraweeView.setTag(url);
            ImageRequest request = ImageRequestBuilder.b(Uri.parse(url)).a(cacheChoice).a();
            // flag is passed into the chain before the view's current controller.
            DraweeController controller = Fresco.e().c(request)
                    .a(flag)
                    .a(mSimpleDraweeView.getController())
                    .S();
            mSimpleDraweeView.setController(controller);
            DraweeSizeChecker.checkImageSize(mSimpleDraweeView, url);
        }
    }

    /**
     * 带标记和监听的加载
     *
     * @param mSimpleDraweeView SimpleDraweeView
     * @param url               String
     * @param flag              boolean
     * @param listener          ControllerListener
     */
    public static void loadWithFlagAndListener(SimpleDraweeView mSimpleDraweeView, String url,
                                                ImageRequest.CacheChoice cacheChoice, boolean flag,
                                                ControllerListener listener) {
        // Same tag check; view and url must be non-null.
        Object tag = mSimpleDraweeView.getTag();
        String path = tag != null ? (String) tag : "";
        if (url.compareTo(path) != 0 || mSimpleDraweeView.getDrawable() == null) {
            mSimpleDraweeView.setTag(url);
            ImageRequest request = ImageRequestBuilder.b(Uri.parse(url)).a(cacheChoice).a();
            // The listener, then flag, then the view's current controller go into the chain in
            // that order.
            DraweeController controller = Fresco.e().c(request)
                    .a(listener)
                    .a(flag)
                    .a(mSimpleDraweeView.getController())
                    .S();
            mSimpleDraweeView.setController(controller);
            DraweeSizeChecker.checkImageSize(mSimpleDraweeView, url);
        }
    }

    /**
     * 站位图颜色和资源两种模式，颜色解析失败时使用资源图
     *
     * @param mSimpleDraweeView SimpleDraweeView
     * @param url               String
     * @param bgColor           站位颜色
     * @param defaultSrcId      站位资源id
     */
    public static void loadWithFlagAndPlaceholder(SimpleDraweeView mSimpleDraweeView,
                                                   String url,
                                                   ImageRequest.CacheChoice cacheChoice,
                                                   boolean autoPlayAnimation,
                                                   String bgColor,
                                                   int defaultSrcId) {
        // Same preconditions as loadWithPlaceholder.
        Object tag = mSimpleDraweeView.getTag();
        String path = tag != null ? (String) tag : "";
        if (url.compareTo(path) != 0 || mSimpleDraweeView.getDrawable() == null) {
            Drawable background;
            int defaultColor = parseColorOrZero(bgColor);
            // Here the fallback drawable comes through ContextCompat with the view's context,
            // whereas loadWithPlaceholder calls Resources.getDrawable.
            if (defaultColor == 0) {
                background = ContextCompat.
                                getDrawable(mSimpleDraweeView.getContext(), defaultSrcId);
            } else {
                background = new ColorDrawable(defaultColor);
            }
            GenericDraweeHierarchy hierarchy = mSimpleDraweeView.getHierarchy();
            // 已有hierarchy时直接复用
            if (hierarchy != null) {
                // The existing hierarchy is changed in place with the same three calls the builder
                // branch makes.
                hierarchy.a(150);
                hierarchy.b(background, ScalingUtils.ScaleType.g);
                hierarchy.a(background, ScalingUtils
                        .ScaleType.g);
            } else {
                hierarchy = new GenericDraweeHierarchyBuilder(Resources.getSystem())
                        .a(150)
                        .b(background, ScalingUtils.ScaleType.g)
                        .a(background, ScalingUtils
                                .ScaleType.g)
                        .a();
            }
            // Only when autoPlayAnimation is true does the background also go through one more
            // hierarchy call, made after either branch.
            if (autoPlayAnimation) {
                hierarchy.b(background);
            }
            mSimpleDraweeView.setHierarchy(hierarchy);

            mSimpleDraweeView.setTag(url);
            ImageRequest request = ImageRequestBuilder.b(Uri.parse(url)).a(cacheChoice).a();
            // autoPlayAnimation is also passed into the controller chain, so the one flag affects
            // both the hierarchy and the controller.
            DraweeController controller = Fresco.e().c(request)
                    .a(autoPlayAnimation)
                    .a(mSimpleDraweeView.getController())
                    .S();
            mSimpleDraweeView.setController(controller);
            DraweeSizeChecker.checkImageSize(mSimpleDraweeView, url);
        }
    }

    /**
     * 二、通过resourceId加载图片
     *
     * @param mSimpleDraweeView SimpleDraweeView
     * @param resourceId        int
     */
    public static void loadResourceId(SimpleDraweeView mSimpleDraweeView, int resourceId, boolean
            settingGlobal) {
        // The controller is built from settingGlobal and a URI derived from the resource id alone;
        // there is no tag check, no cache choice and no size check, and the view must be non-null.
        DraweeController controller = Fresco.e()
                .a(settingGlobal)
                .a(UriUtil.a(resourceId))
                .S();
        mSimpleDraweeView.setController(controller);
    }

    /**
     * 获取对应Uri的Bitmap并回调，宽高均大于0时按ResizeOptions压缩
     *
     * @param productId   int
     * @param imageUrl    String
     * @param callback    BitmapCallback callback
     */
    public static void fetchResizedBitmap(final int productId, String imageUrl,
                                           final int width,
                                           final int height,
                                           final BitmapCallback callback) {
        // The builder is kept in a variable so that resizing can be added conditionally before the
        // request is built.
        ImageRequestBuilder request = ImageRequestBuilder.b(Uri.parse(imageUrl));
        // Resizing applies only when both sizes are positive; for example, 200x0 or 0x0 fetches at
        // the decoded size.
        if (width > 0 && height > 0) {
            request.a(new ResizeOptions(width, height));
        }
        // The request is set to RequestLevel.FULL_FETCH together with two boolean settings.
        ImageRequest imageRequest = request
                .a(true)
                .a(ImageRequest.RequestLevel.FULL_FETCH)
                .c(false)
                .a();
        // Unlike fetchBitmap, this data source yields decoded images, so the subscriber receives a
        // Bitmap directly.
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.b()
                .a(imageRequest,
                        TAG);

        BaseBitmapDataSubscriber bitmapSubscriber = new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                // A null callback is allowed here; both paths return without doing anything.
                if (callback == null) {
                    return;
                }
                // If BitmapLoader.isValid rejects the bitmap, no callback is made at all, not even
                // with null.
                if (BitmapLoader.isValid(bitmap)) {
                    // The copy keeps the same config and mutability; the caller gets its own
                    // bitmap rather than the one the subscriber was given, which is only
                    // guaranteed while this method runs.
                    Bitmap bitmapWithConfig = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
                    callback.onBitmap(productId, bitmapWithConfig);
                }
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (callback == null) {
                    return;
                }
                // Failure reports null with the caller's productId.
                callback.onBitmap(productId, null);
            }
        };
        dataSource.a(bitmapSubscriber, i.i.d.c.i_2.a());
    }

    /**
     * 同时提交两个URL的请求，显示第一个可用的图片
     *
     * @param mSimpleDraweeView SimpleDraweeView
     * @param mUrl              String
     * @param originUrl         String
     */
    public static void loadMultiple(SimpleDraweeView mSimpleDraweeView, String mUrl,
                                     String originUrl,
                                     ImageRequest.CacheChoice cacheChoice,
                                     ControllerListener<? super ImageInfo> mListener) {
        // The array order is mUrl first, then originUrl, and both use the same cache choice.
        ImageRequest[] requests = {ImageRequestBuilder
                .b(Uri.parse(mUrl))
                .a(cacheChoice)
                .a(),
                ImageRequestBuilder
                        .b(Uri.parse(originUrl))
                        .a(cacheChoice)
                        .a()};
        // The listener and the whole array go into the chain; the view's current controller is not
        // passed.
        DraweeController controller = Fresco.e()
                .a(mListener)
                .a(requests)
                .S();
        // No tag is read or written and no size check runs for either URL.
        mSimpleDraweeView.setController(controller);
    }

    /**
     * 以高优先级加载压缩后的图片
     *
     * @param mSimpleDraweeView SimpleDraweeView
     * @param url               String
     * @param width             int
     * @param height            int
     */
    public static void loadResizedHighPriority(SimpleDraweeView mSimpleDraweeView, String url, int width,
                                                int height, ImageRequest.CacheChoice cacheChoice) {
        // Same tag check; view and url must be non-null.
        Object tag = mSimpleDraweeView.getTag();
        String path = tag != null ? (String) tag : "";
        if (url.compareTo(path) != 0 || mSimpleDraweeView.getDrawable() == null) {
            mSimpleDraweeView.setTag(url);
            // The request combines a boolean setting, the cache choice, ResizeOptions(width,
            // height) and Priority.HIGH, the only high-priority load in this class.
            ImageRequest request = ImageRequestBuilder.b(Uri.parse(url))
                    .b(true)
                    .a(cacheChoice)
                    .a(new ResizeOptions(width, height))
                    .a(Priority.HIGH)
                    .a();
            DraweeController controller = Fresco.e()
                    .a(mSimpleDraweeView.getController())
                    .c(request)
                    .S();
            mSimpleDraweeView.setController(controller);
            DraweeSizeChecker.checkImageSize(mSimpleDraweeView, url);
        }
    }

    /**
     * 以单独的tag判断是否需要重新加载
     *
     * @param mSimpleDraweeView SimpleDraweeView
     * @param url               String
     * @param tagKey            用于比较和设置的tag
     */
    public static void loadIfTagChanged(SimpleDraweeView mSimpleDraweeView, String url,
                                         ImageRequest.CacheChoice cacheChoice, String tagKey) {
        // Only the view is guarded; tagKey must be non-null for the comparison below.
        if (mSimpleDraweeView == null) {
            return;
        }
        Object tag = mSimpleDraweeView.getTag();
        String path = tag != null ? (String) tag : "";
        // The comparison uses tagKey, not url. Example: with tag "item-7" and a drawable shown,
        // passing a new url with the same "item-7" does not reload.
        if (tagKey.compareTo(path) != 0 || mSimpleDraweeView.getDrawable() == null) {
            // The tag stores tagKey, so a later URL-based loader on this view compares its URL
            // against this key.
            mSimpleDraweeView.setTag(tagKey);
            ImageRequest request = ImageRequestBuilder.b(Uri.parse(url)).a(cacheChoice).a();
            DraweeController controller = Fresco.e().c(request)
                    .a(mSimpleDraweeView.getController())
                    .S();
            mSimpleDraweeView.setController(controller);
            // The size check gets the real url even though the tag holds tagKey.
            DraweeSizeChecker.checkImageSize(mSimpleDraweeView, url);
        }
    }

    /**
     * Unlike the other loaders, no request or controller chain is built; the view is given a res
     * URI directly.
     */
    public static void loadResource(SimpleDraweeView mSimpleDraweeView, int resource) {
        if (mSimpleDraweeView == null) {
            return;
        }
        String url = RES_PREFIX + resource;
        mSimpleDraweeView.setImageURI(Uri.parse(url));
    }

    /**
     * 关闭可关闭资源
     *
     * @param closeable 可关闭资源
     */
    public static void closeQuietly(Closeable closeable) {
        // A null argument is skipped, so callers can pass handles that were never opened.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            // Only IOException is caught and printed; any other exception from close propagates to
            // the caller.
            e.printStackTrace();
        }
    }

    /**
     * 预加载图片
     *
     * @param uri 网络url地址
     */
    public static void prefetch(String uri) {
        // Null or empty URIs are ignored.
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        // The request uses the DEFAULT cache choice and RequestLevel.FULL_FETCH, and the data
        // source returned by the prefetch call below is not kept.
        ImageRequest imageRequest = ImageRequestBuilder.b(Uri.parse(uri))
                .a(true)
                .a(ImageRequest.CacheChoice.DEFAULT)
                .b(true)
                .a(ImageRequest.RequestLevel.FULL_FETCH)
                .c(false)
                .a();
        //CallerContext的作用：The name of the caller.Useful for debugging.
        Fresco.b().e(imageRequest, TAG);
    }


    /**
     * productId is echoed back unchanged so a caller with several fetches in flight can match
     * results. bitmap is null on failure, and fetchBitmap can also pass null when decoding fails.
     */
    public interface BitmapCallback {
        void onBitmap(int productId, Bitmap bitmap);
    }

}
