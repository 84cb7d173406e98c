package app.image2;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quavatro.ingkee.base.utils.android.AndroidUnit;

import app.common.ui.UrlValidator;

import app.log.Logger;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * 加载类，加载本地图片，网络图片
 */

public class ImageLoader {
    /**
     * Square sizes passed as both width and height to buildScaledUrlWidth: 150 for loadSmallThumb,
     * 300 for loadSquareThumb.
     */
    public static final int SMALL_PIC_SIZE = 150;
    public static final int MEDIUM_PIC_SIZE = 300;

    /**
     * 加载小图的方法
     *
     * @param url              网络图片地址
     * @param simpleDraweeView 图片视图
     * @param defaultResId     默认图片Id
     */
    public static void loadSquareThumb(String url, SimpleDraweeView simpleDraweeView, int defaultResId) {
        // An empty or null URL sets the fallback resource even when defaultResId is 0, unlike
        // loadUrlWithFallback, which skips ids of 0 or less.
        if (TextUtils.isEmpty(url)) {
            simpleDraweeView.setImageURI(Uri.parse("res://app.example/" + defaultResId));
        } else {
            // The proxy URL asks for 300 by 300 at quality 50 and mode 0.
            app.image.ImageLoader.loadUrlKeepController(simpleDraweeView, ImageUrlBuilder.buildScaledUrlWidth(url, MEDIUM_PIC_SIZE, MEDIUM_PIC_SIZE), ImageRequest.CacheChoice.DEFAULT);
        }
    }

    /**
     * Same flow as loadSquareThumb, but the proxy request is 150 by 150.
     */
    public static void loadSmallThumb(String url, SimpleDraweeView simpleDraweeView, int defaultResId) {
        if (TextUtils.isEmpty(url)) {
            simpleDraweeView.setImageURI(Uri.parse("res://app.example/" + defaultResId));
        } else {
            app.image.ImageLoader.loadUrlKeepController(simpleDraweeView, ImageUrlBuilder.buildScaledUrlWidth(url, SMALL_PIC_SIZE, SMALL_PIC_SIZE), ImageRequest.CacheChoice.DEFAULT);
        }
    }

    /**
     * 加载网络图片地址
     *
     * @param url              网络图片地址
     * @param simpleDraweeView 图片控件
     */
    public static void loadUrl(String url, SimpleDraweeView simpleDraweeView) {
        // Passing 0 as the fallback means an empty URL leaves whatever the view already shows.
        loadUrlWithFallback(url, simpleDraweeView, 0);
    }

    /**
     * 加载网络图片地址
     *
     * @param url              网络图片地址
     * @param simpleDraweeView 图片控件
     * @param defaultResId     默认图片Id
     */
    public static void loadUrlWithFallback(String url, SimpleDraweeView simpleDraweeView, int defaultResId) {
        if (!TextUtils.isEmpty(url)) {
            // buildAvatarUrl sizes the request to half the screen width on both sides, for example
            // 540 by 540 on a 1080-pixel-wide display.
            app.image.ImageLoader.loadUrlKeepController(simpleDraweeView,
                    ImageUrlBuilder.buildAvatarUrl(url), ImageRequest.CacheChoice.DEFAULT);
        } else {
            // Ids of 0 or less count as no fallback, so the view is left unchanged.
            if (defaultResId > 0) {
                simpleDraweeView.setImageURI(Uri.parse("res://app.example/" + defaultResId));
            }
        }
    }

    /**
     * 加载圆形图片
     *
     * @param defaultResId     @DrawableRes
     */
    @SuppressLint("ResourceAsColor")
    public static void loadRoundAvatar(String url, SimpleDraweeView simpleDraweeView, int defaultResId) {
        // Round-as-circle takes over from the 50 corner radius, so the image is clipped to a
        // circle.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(50f);
        roundingParams.setRoundAsCircle(true);
        // setBorder sets a color and a width that the next two calls override, leaving a white
        // border 30 wide.
        roundingParams.setBorder(0, 1f);
        roundingParams.setBorderColor(Color.WHITE);
        roundingParams.setBorderWidth(30f);
        // The rounding is stored on the view's hierarchy, so it stays for later loads into the
        // same view, including the fallback resource below.
        simpleDraweeView.getHierarchy().setRoundingParams(roundingParams);
        if (!TextUtils.isEmpty(url)) {
            app.image.ImageLoader.loadUrlKeepController(simpleDraweeView,
                    ImageUrlBuilder.buildAvatarUrl(url), ImageRequest.CacheChoice.DEFAULT);
        } else {
            if (defaultResId > 0) {
                simpleDraweeView.setImageURI(Uri.parse("res://app.example/" + defaultResId));
            }
        }
    }

    /**
     * 加载网络图片
     *
     * @param url              网络图片地址
     * @param simpleDraweeView 图片控件
     * @param defaultResId     默认图片Id
     */
    public static void loadRawUrl(String url, SimpleDraweeView simpleDraweeView, int defaultResId) {
        if (!TextUtils.isEmpty(url)) {
            // Unlike the other loaders, this sets the built URL on the view directly instead of
            // going through app.image.ImageLoader.
            simpleDraweeView.setImageURI(ImageUrlBuilder.buildAvatarUrl(url));
        } else {
            if (defaultResId > 0) {
                simpleDraweeView.setImageURI(Uri.parse("res://app.example/" + defaultResId));
            }
        }
    }

    /**
     * 加载安全Url图片
     *
     * @param url              图片url
     * @param simpleDraweeView 视图
     * @param defaultResId     默认图片
     */
    public static void loadSafeImage(String url, SimpleDraweeView simpleDraweeView, int defaultResId) {
        // Validity here comes from UrlValidator rather than an emptiness check, and buildCoverUrl
        // requests a half-screen square at quality 80.
        if (!UrlValidator.isInvalid(url)) {
            app.image.ImageLoader.loadUrlKeepController(simpleDraweeView,
                    ImageUrlBuilder.buildCoverUrl(url), ImageRequest.CacheChoice.DEFAULT);
        } else {
            if (defaultResId > 0) {
                simpleDraweeView.setImageURI(Uri.parse("res://media.example/" + defaultResId));
            }
        }
    }

    public static void loadFallbackImage(String url, SimpleDraweeView simpleDraweeView, int defaultResId) {
        if (!UrlValidator.isInvalid(url)) {
            // A valid URL is handed on unchanged as a local file rather than rewritten into a
            // proxy URL.
            app.image.ImageLoader.loadLocalFile(simpleDraweeView, url, ImageRequest.CacheChoice.DEFAULT);
        } else {
            if (defaultResId > 0) {
                simpleDraweeView.setImageURI(Uri.parse("res://app.example/" + defaultResId));
            }
        }
    }

    /**
     * Width and height that loadBigPic passes to buildScaledUrlWidth.
     */
    public static final int BIG_PIC_WIDTH = 720;
    public static final int BIG_PIC_HEIGHT = 1280;

    public static void loadBigPic(String url, SimpleDraweeView simpleDraweeView, int defaultResId,
                                  ControllerListener<ImageInfo> listener) {

        // The network branch runs when the URL is non-empty or when there is no fallback id, so
        // only an empty URL with a nonzero id shows the resource. With an empty URL and id 0, the
        // proxy URL is still built from an empty string.
        if (!TextUtils.isEmpty(url) || defaultResId == 0) {
            // On this branch, both the incoming and the rewritten URL are logged at error level.
            Logger.e("loadBigPic:origin:" + url);
            String PreProcessImageURL = ImageUrlBuilder.buildScaledUrlWidth(url, BIG_PIC_WIDTH, BIG_PIC_HEIGHT);
            Logger.e("loadBigPic:PreProcessImageURL:" + PreProcessImageURL);

            // The listener may be null, which is what loadImage passes.
            app.image.ImageLoader.loadUrlWithControllerListener(simpleDraweeView,
                    PreProcessImageURL, ImageRequest.CacheChoice.DEFAULT, listener);

        } else {
            simpleDraweeView.setImageURI(Uri.parse("res://app.example/" + defaultResId));
        }
    }

    public static final int PORTRAIT_WIDTH = 640;
    public static final int PORTRAIT_HEIGHT = 360;

    public static void loadPortraitThumb(String url, SimpleDraweeView simpleDraweeView) {
        // There is no emptiness check, so every call builds a proxy URL and starts a load.
        app.image.ImageLoader.loadUrlKeepController(simpleDraweeView,
                ImageUrlBuilder.buildScaledUrlWidth(url, PORTRAIT_HEIGHT, PORTRAIT_WIDTH),
                ImageRequest.CacheChoice.DEFAULT);
    }

    /**
     * 加载带标签的图片
     *
     * @param url   图片链接
     * @param thumb 图片控件
     */
    public static void loadThumbWithRatio(String url, final SimpleDraweeView thumb) {
        // An invalid URL does nothing, so the view keeps its current image and size.
        if (!UrlValidator.isInvalid(url)) {
            app.image.ImageLoader.loadUrlWithListener(thumb, ImageUrlBuilder.buildAvatarUrl(url),
                    ImageRequest.CacheChoice.DEFAULT, new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                            super.onFinalImageSet(id, imageInfo, anim);
                            // Once the image arrives, the view is resized to a fixed height of
                            // AndroidUnit.DP.toPx(14f) and a width that keeps the image's aspect
                            // ratio. For example, if toPx(14f) returns 42, a 300 by 100 image
                            // gives scale 100/42 ≈ 2.38, height 42 and width 126.
                            int originalWidth = imageInfo.getWidth();
                            int originalHeight = imageInfo.getHeight();
                            float scale = originalHeight / AndroidUnit.DP.toPx(14f);
                            ViewGroup.LayoutParams p = thumb.getLayoutParams();
                            // Adding 0.5 before the int cast rounds a positive pixel value to the
                            // nearest whole number.
                            p.height = (int) (AndroidUnit.DP.toPx(14f) + 0.5f);
                            p.width = (int) (originalWidth / scale);
                            thumb.setLayoutParams(p);
                        }
                    });
        }
    }


    /**
     * 加载指定尺寸图片
     *
     * @param url            图片链接
     * @param sdv            图片控件
     * @param defaultResId   默认图片
     * @param bannerWidthDp  宽(dp)
     * @param bannerHeightDp 高(dp)
     */
    @Deprecated
    public static void loadBannerDp(String url, SimpleDraweeView sdv, int defaultResId, int bannerWidthDp,
                                    int bannerHeightDp) {
        // Each dp size is converted and rounded the same way; for example, if toPx gives 337.5,
        // the request uses 338.
        int w = (int) (AndroidUnit.DP.toPx(bannerWidthDp) + 0.5f);
        int h = (int) (AndroidUnit.DP.toPx(bannerHeightDp) + 0.5f);
        loadBanner(url, sdv, defaultResId, w, h);
    }

    /**
     * @param url              图片链接
     * @param simpleDraweeView 控件
     */
    public static void loadImage(String url, SimpleDraweeView simpleDraweeView) {
        // With default id 0, loadBigPic always takes its network branch, even for an empty URL.
        loadBigPic(url, simpleDraweeView, 0, null);
    }

    /**
     * 加载指定尺寸图片
     *
     * @param url          图片链接
     * @param sdv          图片控件
     * @param defaultResId 默认图片
     * @param width        宽
     * @param height       高
     */
    public static void loadBanner(String url, SimpleDraweeView sdv, int defaultResId, int width, int height) {
        // A null view returns silently, before any URL check.
        if (sdv == null) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            // Sizes are checked only when a URL is present, so an empty URL goes straight to the
            // fallback whatever the sizes.
            if (width <= 0 || height <= 0) {
                throw new RuntimeException("loadBannerPic both width and height should not be negative or zero");
            }
            app.image.ImageLoader.loadUrlKeepController(sdv,
                    ImageUrlBuilder.buildScaledUrlWidth(url, width, height), ImageRequest.CacheChoice.DEFAULT);
        } else {
            if (defaultResId > 0) {
                sdv.setImageURI(Uri.parse("res://app.example/" + defaultResId));
            }
        }
    }

    /**
     * 加载图片并且设置加载完成的监听
     *
     * @param thumbUrl           图片链接
     * @param simpleDraweeView   控件
     * @param controllerListener 监听器
     */
    public static void loadImageWithListener(String thumbUrl, SimpleDraweeView simpleDraweeView,
                                              ControllerListener<ImageInfo> controllerListener) {
        // The URL is passed as given, without a proxy rewrite, and with auto-play set to true.
        app.image.ImageLoader.loadUrlWithAutoPlay(simpleDraweeView, thumbUrl,
                ImageRequest.CacheChoice.DEFAULT, true, controllerListener);
    }

    /**
     * 加载网络图片，带有加载回调
     *
     * @param avatar            头像
     * @param simpleDraweeView  SimpleDraweeView控件
     * @param baseControllerListener 加载回调
     */
    public static void loadImageWithControllerListener(String avatar,
                                                        SimpleDraweeView simpleDraweeView,
                                                        BaseControllerListener<ImageInfo> baseControllerListener) {
        // An invalid URL returns without loading, so this call gives the listener no callback.
        if (!UrlValidator.isInvalid(avatar)) {
            app.image.ImageLoader.loadUrlWithListener(simpleDraweeView,
                    ImageUrlBuilder.buildAvatarUrl(avatar),
                    ImageRequest.CacheChoice.DEFAULT, baseControllerListener);
        }
    }

    /**
     * 加载占位图
     *
     * @param view            图片控件
     * @param url             图片链接
     * @param placeholderImgId 占位图片
     */
    public static void loadPlaceholder(@NonNull SimpleDraweeView view, @Nullable String url, @DrawableRes int placeholderImgId) {
        // The same drawable serves as both placeholder and failure image.
        loadWithHierarchy(view, url, placeholderImgId, placeholderImgId);
    }

    /**
     * 加载Hierarchy图片
     *
     * @param view             图片控件
     * @param url              图片链接
     * @param placeholderImgId 占位图片
     * @param failureImgId     失败图片
     */
    public static void loadWithHierarchy(@NonNull SimpleDraweeView view, @Nullable String url,
                                          @DrawableRes int placeholderImgId, @DrawableRes int failureImgId) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        // A view without a hierarchy gets a fresh default one, which the later setHierarchy call
        // attaches.
        if (hierarchy == null) {
            hierarchy = new GenericDraweeHierarchyBuilder(view.getResources()).build();
        }

        // A zero fade duration makes the image replace the placeholder at once.
        hierarchy.setFadeDuration(0);

        // An id of 0 leaves the hierarchy's existing drawable in that slot.
        if (placeholderImgId != 0) {
            hierarchy.setPlaceholderImage(placeholderImgId);
        }
        if (failureImgId != 0) {
            hierarchy.setFailureImage(failureImgId);
        }
        view.setHierarchy(hierarchy);
        // Decoding is set to produce a preview frame; the request is built from the raw URL, so no
        // proxy sizing applies.
        ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder()
                .setDecodePreviewFrame(true)
                .build();

        // A null URL becomes an empty Uri rather than a null source.
        view.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(url != null ? url : "")).setImageDecodeOptions(decodeOptions).build());
    }
}
