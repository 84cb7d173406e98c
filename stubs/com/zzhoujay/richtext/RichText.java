// Stand-in for the rich-text library's RichText (com.zzhoujay.richtext:richtext): not served by any registry; only the members the app calls, written from its callers.
package com.zzhoujay.richtext;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

/**
 * STAND-IN: an html text shown in a TextView through the platform's Html; each inline image is a
 * plain placeholder square as high as the text. The library's loading flags (auto fix, single
 * load, clickable) have nothing to act on here and are kept only as set. The library's builder
 * (RichTextConfig.RichTextConfigBuild, which fromHtml returns there) is folded into this class.
 */
public final class RichText {

    private final String html;
    private ImageHolder.ScaleType scaleType = ImageHolder.ScaleType.none;
    private boolean autoFix;
    private boolean singleLoad;
    private boolean clickable;

    /** The tags (activities) texts are bound to; the stand-in loads no images, so nothing waits on one. */
    private static final java.util.Set<Object> TAGS = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    /** Binds the texts shown from now on to [tag]. */
    public static void bind(Object tag) {
        TAGS.add(tag);
    }

    /** Releases what is bound to [tag]. */
    public static void clear(Object tag) {
        TAGS.remove(tag);
    }

    private RichText(String html) {
        this.html = html == null ? "" : html;
    }

    /** The text to show, as html. */
    public static RichText fromHtml(String html) {
        return new RichText(html);
    }

    public RichText scaleType(ImageHolder.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public RichText autoFix(boolean autoFix) {
        this.autoFix = autoFix;
        return this;
    }

    public RichText singleLoad(boolean singleLoad) {
        this.singleLoad = singleLoad;
        return this;
    }

    public RichText clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    /** Shows the text in [textView]. */
    public void into(TextView textView) {
        int size = (int) textView.getTextSize();
        Html.ImageGetter images = source -> {
            Drawable image = new ColorDrawable(Color.LTGRAY);
            image.setBounds(0, 0, size, size);
            return image;
        };
        textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, images, null));
    }
}
