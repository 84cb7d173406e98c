package app.common.ui;

import android.text.TextUtils;

/**
 * Tells whether an image url can be loaded at all.
 */
public class UrlValidator {

    /** A url is invalid when it is empty, blank or the text "null". */
    public static boolean isInvalid(String url) {
        return TextUtils.isEmpty(url) || TextUtils.isEmpty(url.trim()) || "null".equalsIgnoreCase(url.trim());
    }
}
