// Stand-in for the rich-text library (com.zzhoujay:richtext): not served by any registry; only the members the app calls, written from its callers.
package com.zzhoujay.richtext;

/** STAND-IN: how an inline image of a rich text is fitted. */
public final class ImageHolder {

    private ImageHolder() {
    }

    public enum ScaleType {
        none, center, center_crop, center_inside, fit_center, fit_start, fit_end, fit_xy, fit_auto
    }
}
