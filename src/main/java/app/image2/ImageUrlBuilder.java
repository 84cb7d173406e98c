/*
 * Builds image URLs that route an original image through a scaling service, whose base address
 * comes from ServiceInfoManager under IMAGE_SCALE. normalizeUrl first turns a relative path into
 * an absolute one on that same base. The builders then URL-encode the result as UTF-8 and append
 * the size, quality and mode parameters, a fixed c value and, in some builders, a fixed t value.
 * The convenience methods only pick sizes and quality, often half the screen width from
 * AppContext, and call buildProxyUrl, buildSizedUrl or buildTimedUrl.
 */
package app.image2;

import android.text.TextUtils;

import com.obronix.common.serviceinfo.ServiceInfoManager;

import app.base.AppContext;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * image url封装，根据url和宽高生成固定的格式的url
 */

public class ImageUrlBuilder {
    public static final String TAG = "d";


    /**
     * Quality sent as the s parameter unless a caller supplies its own, as buildCoverUrl does with
     * 80.
     */
    public static final int DEFAULT_QUALITY = 50;
    public static final int FIT_MODE = 0;
    public static final int CROP_MODE = 1;

    /**
     * MODE_NONE and MODE_FIT are both 0, so the service receives the same o value for either.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_FIT = FIT_MODE;
    public static final int MODE_CROP = CROP_MODE;

    public static final String SCALE_SERVICE_KEY = "IMAGE_SCALE";

    /**
     * 相对地址补全为缩放服务地址，空地址返回空字符串
     */
    public static String normalizeUrl(String url) {
        // Starts empty, so a null or empty input returns an empty string rather than the base
        // address.
        String realUrl = "";
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                realUrl = ServiceInfoManager.getInstance().getUrl(SCALE_SERVICE_KEY) + url;
            } else {
                realUrl = url;
            }
        }
        return realUrl;
    }

    /**
     * 取域名缩放图片
     *
     * @param url
     * @param minWidth
     * @return
     */
    public static String buildScaledUrl(String url, int minWidth) {
        // Width-only request at quality 50 and mode 0, built through buildTimedUrl.
        return buildTimedUrl(url, minWidth, DEFAULT_QUALITY, 0);
    }

    /**
     * 取域名缩放图片
     *
     * @param url
     * @return
     */
    public static String buildDefaultUrl(String url) {
        int quality = DEFAULT_QUALITY;
        return buildHalfScreenUrl(url, quality);
    }

    /**
     * 取域名缩放图片
     *
     * @param url
     * @param minWidth
     * @return
     */
    public static String buildScaledUrlWithQuality(String url, int minWidth) {
        int quality = DEFAULT_QUALITY;
        return buildTimedUrl(url, minWidth, quality, 0);
    }

    /**
     * 取域名缩放水印图片
     *
     * @param url
     * @param W
     * @param H
     * @param quality
     * @param resizeMode
     * @return
     */
    public static String buildMarkedUrl(String url, int W, int H, int quality, int resizeMode) {
        // The marker parameter is appended after the full sized URL, so m=1 always comes last.
        return buildSizedUrl(url, W, H, quality, resizeMode) + "&m=1";
    }

    /**
     * 取域名缩放图片，宽高为屏幕宽度的一半
     *
     * @param url
     * @param quality
     * @return
     */
    public static String buildHalfScreenUrl(String url, int quality) {
        // Integer division rounds down, so a 1081-pixel-wide display gives 540.
        int minWidth = (AppContext.getDisplayMetrics().widthPixels / 2);
        return buildProxyUrl(url, minWidth, minWidth, quality, 0);
    }

    public static String buildUrl(String url, int width, int height) {
        return buildProxyUrl(url, width, height, DEFAULT_QUALITY, MODE_NONE);
    }

    /**
     * 取域名缩放图片
     *
     * @param url
     * @param W
     * @param H
     * @return
     */
    public static String buildSquareUrl(String url, int W, int H) {
        int quality = DEFAULT_QUALITY;
        return buildSizedUrl(url, W, H, quality, 0);
    }

    /**
     * 取域名缩放图片
     *
     * @param url
     * @param W
     * @param H
     * @return
     */
    public static String buildResizedUrl(String url, int W, int H) {
        int quality = DEFAULT_QUALITY;
        return buildMarkedUrl(url, W, H, quality, 0);
    }

    /**
     * 取域名缩放图片
     *
     * @param url
     * @return
     */
    public static String buildCoverUrl(String url) {
        // Half the screen width on both sides at quality 80, with mode 0.
        int minWith = (AppContext.getDisplayMetrics().widthPixels / 2);
        int height = minWith;
        int quality = 80;

        return buildSizedUrl(url, minWith, height, quality, 0);
    }

    /**
     * 取域名缩放图片
     *
     * @param url
     * @return
     */
    public static String buildAvatarUrl(String url) {
        int W = (AppContext.getDisplayMetrics().widthPixels / 2);
        int H = W;
        int quality = DEFAULT_QUALITY;

        // MODE_FIT is 0, so the o parameter matches the one buildSquareUrl sends.
        return buildSizedUrl(url, W, H, quality, MODE_FIT);
    }

    /**
     * 图片代理服务
     *
     * @param url 原始地址
     * @param w   要缩放的宽
     * @param h   要缩放的高
     * @param s   要缩放的质量
     * @param o   缩放的模式
     * @return
     */
    public static String buildProxyUrl(String url, int w, int h, int s, int o) {
        String normalizeUrl = normalizeUrl(url);
        // Preset to the unencoded URL so that, if encoding throws, the method returns that instead
        // of a proxy URL.
        String encodeUrl = normalizeUrl;
        try {
            encodeUrl = URLEncoder.encode(normalizeUrl, "UTF-8");

            String realUrl = ServiceInfoManager.getInstance().getUrl(SCALE_SERVICE_KEY);
            // Only this builder substitutes a fixed address when no scale service URL is
            // configured; the others append the base as returned.
            if (TextUtils.isEmpty(realUrl)) {
                realUrl = "http://images.example/imageproxy2/dimgm/scaleImage?url=";
            }

            encodeUrl = new StringBuilder(realUrl)
                    .append(encodeUrl)
                    .append("&w=").append(w)
                    .append("&h=").append(h)
                    .append("&s=").append(s)
                    .append("&c=").append(0)
                    .append("&o=").append(o)
                    .append("&t=").append(0)
                    .toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return encodeUrl;
    }

    /**
     * 构建图片链接
     *
     * @param url 原始地址
     * @param w   要缩放的宽
     * @param s   要缩放的质量
     * @param o   缩放的模式
     * @return
     */
    public static String buildTimedUrl(String url, int w, int s, int o) {
        // Sends only a width, with no h parameter, and adds t=0 after the other fields.
        String normalizeUrl = normalizeUrl(url);
        String encodeUrl = normalizeUrl;
        try {
            encodeUrl = URLEncoder.encode(normalizeUrl, "UTF-8");

            encodeUrl = new StringBuilder()
                    .append(ServiceInfoManager.getInstance().getUrl(SCALE_SERVICE_KEY))
                    .append(encodeUrl)
                    .append("&w=").append(w)
                    .append("&s=").append(s)
                    .append("&c=").append(0)
                    .append("&o=").append(o)
                    .toString();

            encodeUrl += ("&t=" + 0);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return encodeUrl;
    }

    /**
     * 构建图片链接
     *
     * @param url 原始地址
     * @param w   要缩放的宽
     * @param h   要缩放的高
     * @return
     */
    public static String buildScaledUrlWidth(String url, int w, int h) {
        // Fixed quality 50 and mode 0; both width and height are sent as given.
        return buildProxyUrl(url, w, h, DEFAULT_QUALITY, 0);
    }

    /**
     * 构建图片链接
     *
     * @param url 原始地址
     * @param w   要缩放的宽
     * @param s   要缩放的质量
     * @param o   缩放的模式
     * @return
     */
    public static String buildWidthUrl(String url, int w, int s, int o) {
        // Same output as buildTimedUrl but without the trailing t parameter.
        String normalizeUrl = normalizeUrl(url);

        String encodeUrl = normalizeUrl;
        try {
            encodeUrl = URLEncoder.encode(normalizeUrl, "UTF-8");

            encodeUrl = new StringBuilder()
                    .append(ServiceInfoManager.getInstance().getUrl(SCALE_SERVICE_KEY))
                    .append(encodeUrl)
                    .append("&w=").append(w)
                    .append("&s=").append(s)
                    .append("&c=").append(0)
                    .append("&o=").append(o)
                    .toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return encodeUrl;
    }

    /**
     * 构建图片链接
     *
     * @param url 原始地址
     * @param w   要缩放的宽
     * @param h   要缩放的高
     * @param s   要缩放的质量
     * @param o   缩放的模式
     * @return
     */
    public static String buildSizedUrl(String url, int w, int h, int s, int o) {
        // Sends both width and height but, unlike buildProxyUrl, has no t parameter and no
        // fallback base address.
        String normalizeUrl = normalizeUrl(url);
        String encodeUrl = normalizeUrl;
        try {
            encodeUrl = URLEncoder.encode(normalizeUrl, "UTF-8");

            encodeUrl = new StringBuilder()
                    .append(ServiceInfoManager.getInstance().getUrl(SCALE_SERVICE_KEY))
                    .append(encodeUrl)
                    .append("&w=").append(w)
                    .append("&h=").append(h)
                    .append("&s=").append(s)
                    .append("&c=").append(0)
                    .append("&o=").append(o)
                    .toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return encodeUrl;
    }

    /**
     * 截图取半屏的图片
     *
     * @param url
     * @param quality
     * @return
     */
    public static String buildHalfScreenCropUrl(String url, int quality) {
        // A half-screen square like buildHalfScreenUrl, but sent with crop mode 1 and no t
        // parameter.
        int size = (AppContext.getDisplayMetrics().widthPixels / 2);
        return buildSizedUrl(url, size, size, quality, MODE_CROP);
    }
}
