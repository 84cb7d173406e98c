/*
 * Loads images into SimpleDraweeView through Fresco, building an ImageRequest from a URL, a local
 * file path or a resource id and setting a new controller on the view. Most loaders keep the last
 * requested URL as the view's tag and do nothing when the new URL equals it, so binding the same
 * view to the same URL again does not restart a load. Loaders that pass the view's current
 * controller as the old one let Fresco reuse it; the others build a fresh controller. loadBitmap
 * hands a decoded copy to a callback on the UI thread, and prefetch only fills the disk cache. The
 * tag is read as a String, so any other non-String tag on the same view makes these casts throw.
 */
package app.image;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quavatro.ingkee.base.utils.android.AndroidUnit;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;

public class ImageLoader {

    /**
     * Caller context given to the pipeline by loadBitmap and prefetch.
     */
    public static final String CALLER_CONTEXT = "a";

    public static final String RES_URI_PREFIX = "res://com.melvabex.prilezo/";

    public static final String FILE_URI_PREFIX = "file://";

    /**
     * 根据resId加载drawable
     *
     * @param view  drawee view
     * @param resId 资源id
     */
    public static void setResourceImage(SimpleDraweeView view, int resId) {
        if (view == null) {
            return;
        }
        // The tag is left untouched, so a later tag-checking loader still compares against the
        // last URL loaded, not this resource.
        view.setImageURI(Uri.parse(RES_URI_PREFIX + resId));

    }

    /**
     * 设定指定url，适用于没有设置controller的view
     *
     * @param view   drawee view
     * @param url    图片url
     * @param choice cache策略
     */
    public static void loadUrlIfChanged(SimpleDraweeView view, String url, ImageRequest.CacheChoice choice) {
        // The view is not null-checked here; a null tag is treated as "" so any non-empty URL
        // loads the first time.
        String oldUrl = (String) view.getTag();
        if (oldUrl == null) {
            oldUrl = "";
        }
        // An empty or null URL returns before the tag changes, leaving the current image in place.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.compareTo(oldUrl) != 0) {
            // The tag is written before the request is issued, so a second call with the same URL
            // is skipped even while the first is still loading.
            view.setTag(url);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(choice).build();
            // No old controller is passed, so a new controller replaces whatever the view had;
            // animations start on their own.
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setImageRequest(request).setAutoPlayAnimations(true);
            view.setController(builder.build());
        }
    }

    /**
     * 设定指定url，适用于设置了controller的view
     *
     * @param view   drawee view
     * @param url    图片url
     * @param choice cache策略
     */
    public static void loadUrl(SimpleDraweeView view, String url, ImageRequest.CacheChoice choice) {
        // Unlike the tag-checking loaders, this always issues a request and never updates the tag.
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(choice).build();
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(view.getController());
        view.setController(builder.build());
    }

    /**
     * 设定指定url，适用于设置了controller的view
     *
     * @param view   drawee view
     * @param url    图片url
     * @param choice cache策略
     */
    public static void loadUrlKeepController(SimpleDraweeView view, String url, ImageRequest.CacheChoice choice) {
        // Same skip rule as loadUrlIfChanged, but reuses the view's controller and does not
        // auto-play animations.
        String oldUrl = (String) view.getTag();
        if (oldUrl == null) {
            oldUrl = "";
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.compareTo(oldUrl) != 0) {
            view.setTag(url);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(choice).build();
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(view.getController());
            view.setController(builder.build());
        }
    }

    /**
     * 设定指定url，适用于设置了controller的view
     *
     * @param view   drawee view
     * @param url    图片url
     * @param choice cache策略
     */
    public static void loadUrlAutoPlay(SimpleDraweeView view, String url, ImageRequest.CacheChoice choice) {
        // There is no empty check here: a null URL throws at compareTo, and "" loads only when the
        // tag holds a different URL.
        String oldUrl = (String) view.getTag();
        if (oldUrl == null) {
            oldUrl = "";
        }
        if (url.compareTo(oldUrl) != 0) {
            view.setTag(url);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(choice).build();
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setImageRequest(request).setAutoPlayAnimations(true).setOldController(view.getController());
            view.setController(builder.build());
        }
    }

    /**
     * 加载Url，带有监听器
     *
     * @param view             drawee view
     * @param url              图片url
     * @param choice           cache策略
     * @param controllerListener 监听器
     */
    public static void loadUrlWithListener(SimpleDraweeView view, String url, ImageRequest.CacheChoice choice, BaseControllerListener<ImageInfo> controllerListener) {
        // The listener is attached only when a request is issued; for an unchanged URL it is never
        // called.
        String oldUrl = (String) view.getTag();
        if (oldUrl == null) {
            oldUrl = "";
        }
        if (url.compareTo(oldUrl) != 0) {
            view.setTag(url);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(choice).build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(view.getController()).setControllerListener(controllerListener).build();
            view.setController(controller);
        }
    }

    /**
     * 设定指定路径，适用于设置了controller的view
     *
     * @param view   drawee view
     * @param path   本地文件路径
     * @param choice cache策略
     */
    public static void loadLocalFile(SimpleDraweeView view, String path, ImageRequest.CacheChoice choice) {
        String url = FILE_URI_PREFIX + path;
        if (view == null) {
            return;
        }
        String oldUrl = (String) view.getTag();
        if (oldUrl == null) {
            oldUrl = "";
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.compareTo(oldUrl) != 0) {
            view.setTag(url);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(choice).build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(view.getController()).setImageRequest(request).build();
            view.setController(controller);
        }
    }

    public static void loadResizedPic(String url, SimpleDraweeView view, int defaultResourceId, int widthInDp, int heightInDp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 112.75
        // becomes 113.
        int widthInPx = (int) (AndroidUnit.DP.toPx(widthInDp) + 0.5f);
        int heightInPx = (int) (AndroidUnit.DP.toPx(heightInDp) + 0.5f);
        // A non-empty URL whose size rounds to 0 px reaches loadBannerPic's exception.
        loadBannerPic(url, view, defaultResourceId, widthInPx, heightInPx);
    }


    /**
     * 加载经过裁剪的缩小的图片
     *
     * @param view   drawee view
     * @param path   本地文件路径
     * @param width  缩放宽度
     * @param height 缩放高度
     */
    public static void loadResizedFile(SimpleDraweeView view, String path, int width, int height) {
        String url = FILE_URI_PREFIX + path;
        if (view == null) {
            return;
        }
        String oldUrl = (String) view.getTag();
        if (oldUrl == null) {
            oldUrl = "";
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Resizing is applied only when both sizes are non-zero; otherwise the request carries
        // null resize options.
        ResizeOptions resizeOptions = null;
        if (width != 0 && height != 0) {
            resizeOptions = new ResizeOptions(width, height);
        }

        // The tag holds only the URI, so the same path with a new size is not reloaded.
        if (url.compareTo(oldUrl) != 0) {
            view.setTag(url);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setCacheChoice(ImageRequest.CacheChoice.DEFAULT)
                    .setResizeOptions(resizeOptions)
                    .build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(view.getController()).setImageRequest(request).build();
            view.setController(controller);
        }
    }

    /**
     * 设定指定url，适用于没有设置controller的view
     *
     * @param view             drawee view
     * @param url              图片url
     * @param choice           cache策略
     * @param isAutoPlayAnimal 是否动图
     */
    public static void loadUrlWithAutoPlay(SimpleDraweeView view, String url, ImageRequest.CacheChoice choice, boolean isAutoPlayAnimal, ControllerListener<ImageInfo> controllerListener) {
        // Fits views without a controller, since no old controller is passed; the listener is
        // attached only when one is given.
        String oldUrl = (String) view.getTag();
        if (oldUrl == null) {
            oldUrl = "";
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.compareTo(oldUrl) != 0) {
            view.setTag(url);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(choice).build();
            AbstractDraweeControllerBuilder pipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder().setImageRequest(request).setAutoPlayAnimations(isAutoPlayAnimal);
            if (controllerListener != null) {
                pipelineDraweeControllerBuilder.setControllerListener(controllerListener);
            }
            view.setController(pipelineDraweeControllerBuilder.build());
        }
    }

    /**
     * 加载Banner图片,输入的width,height必须有值 如果输入url为空, 就显示默认图片
     *
     * @param url                图片url
     * @param bannerView         drawee view
     * @param defaultResourceId  默认图片资源id
     * @param widthInPx          图片宽, 像素
     * @param heightInPx         图片高, 像素
     */

    public static void loadBannerPic(String url, SimpleDraweeView bannerView, int defaultResourceId, int widthInPx, int heightInPx) {
        // Resize options are always applied here, which is why both sizes must be positive.
        if (bannerView == null) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            if (widthInPx > 0 && heightInPx > 0) {
                String oldUrl = (String) bannerView.getTag();
                if (oldUrl == null) {
                    oldUrl = "";
                }
                // Same tag rule as the other loaders: an unchanged URL does nothing.
                if (url.compareTo(oldUrl) != 0) {
                    bannerView.setTag(url);
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                            .setCacheChoice(ImageRequest.CacheChoice.DEFAULT)
                            .setResizeOptions(new ResizeOptions(widthInPx, heightInPx))
                            .build();
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(bannerView.getController()).setImageRequest(request).build();
                    bannerView.setController(controller);
                }
                return;
            }
            // Reached only with a non-empty URL and a width or height of 0 or less.
            throw new RuntimeException("loadBannerPic both width and height should not be negative or zero");
        } else if (defaultResourceId > 0) {
            // Clearing the tag makes the next URL load run even if it equals the URL shown before
            // the placeholder.
            bannerView.setTag(null);
            bannerView.setImageURI(Uri.parse(ImageLoader.RES_URI_PREFIX + defaultResourceId));
        }
    }

    /**
     * 设定指定url，适用于设置了controller的view
     *
     * @param view       drawee view
     * @param url        图片url
     * @param choice     cache策略
     * @param controller 监听器
     */
    public static void loadUrlWithControllerListener(SimpleDraweeView view, String url, ImageRequest.CacheChoice choice, ControllerListener<ImageInfo> controller) {
        // The URL is neither null- nor empty-checked; a null URL throws at compareTo.
        String oldUrl = (String) view.getTag();
        if (oldUrl == null) {
            oldUrl = "";
        }
        if (url.compareTo(oldUrl) != 0) {
            view.setTag(url);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(choice).build();
            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(view.getController());
            controllerBuilder.setControllerListener(controller);
            view.setController(controllerBuilder.build());
        }
    }

    /**
     * requestId is echoed back so the caller can match results to requests; resize options are
     * added only when both sizes are positive.
     */
    public static void loadBitmap(final int requestId, String url, int reqWidth, int reqHeight, final BitmapCallback callback) {

        final ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        if (reqWidth > 0 && reqHeight > 0) {
            builder.setResizeOptions(new ResizeOptions(reqWidth, reqHeight));
        }
        // FULL_FETCH lets the pipeline go to the network when the image is not cached; progressive
        // rendering is off, so only the final decode is delivered.
        ImageRequest imageRequest = builder
                .setAutoRotateEnabled(true)
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .setProgressiveRenderingEnabled(false)
                .build();

        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, CALLER_CONTEXT);
        // Subscribed on Fresco's UI-thread executor, so both callbacks run on the main thread.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                if (callback == null) {
                    return;
                }
                // A null bitmap produces no callback at all, unlike a failure, which reports null.
                if (bitmap == null) {
                    return;
                }
                // Only bitmaps that BitmapLoader.isAvailable accepts are passed on; for the rest
                // the callback is never called.
                boolean available = BitmapLoader.isAvailable(bitmap);

                if (available) {
                    // The bitmap given to BaseBitmapDataSubscriber is valid only during this
                    // callback, so the callback receives a copy that the caller owns.
                    Bitmap copiedBitmap = Bitmap.createBitmap(
                            bitmap.copy(bitmap.getConfig(), bitmap.isMutable())
                    );
                    callback.onBitmap(requestId, copiedBitmap);
                }
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (callback == null) {
                    return;
                }
                // A failed fetch reports null for the same requestId.
                callback.onBitmap(requestId, null);
            }

        }, UiThreadImmediateExecutorService.getInstance());
    }

    public static void prefetch(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Only downloads into the disk cache; nothing is decoded or shown.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setAutoRotateEnabled(true)
                .setCacheChoice(ImageRequest.CacheChoice.DEFAULT)
                .setLocalThumbnailPreviewsEnabled(true)
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .setProgressiveRenderingEnabled(false)
                .build();
        Fresco.getImagePipeline().prefetchToDiskCache(imageRequest, CALLER_CONTEXT);
    }

    /**
     * Receives the requestId given to loadBitmap and either a copied bitmap or null on failure.
     */
    public interface BitmapCallback {
        void onBitmap(int requestId, Bitmap bitmap);
    }

    public static final int DEFAULT_LIMIT = 100;




}
