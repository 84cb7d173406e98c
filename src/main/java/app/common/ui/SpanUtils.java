/*
 * Builds SpannableStrings for TextViews: a size change over a range, a colored or bold highlight
 * of the first match of a target text, and up to three clickable targets that each call their own
 * listener. Each call creates a new string and sets its spans directly, with ranges either given
 * by the caller or found with indexOf. Clickable spans paint with the paint's link color and drop
 * the underline, and a ForegroundColorSpan in the given color is set over the same range.
 */
package app.common.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.annotation.NonNull;

public class SpanUtils {
    /**
     * Callback for a tapped span; it takes no arguments, so each clickable range needs its own
     * listener.
     */
    public interface OnSpanClickListener {
        void onSpanClick();
    }

    public static SpannableString createSizedText(String text, int start, int end, int size) {
        SpannableString sb = new SpannableString(text);

        // A size of 0 leaves the text unstyled. Otherwise start and end must lie within text, and
        // size is read as dip because the span's second argument is true.
        if (size != 0) {
            AbsoluteSizeSpan fa = new AbsoluteSizeSpan(size, true);

            sb.setSpan(fa, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return sb;
    }

    public static SpannableString createSizedLinkText(Context context, String text, int start, int end, int size, int color) {
        SpannableString sb = new SpannableString(text);

        // Unlike createSizedText, this method applies a size of 0 as well.
        AbsoluteSizeSpan fa = new AbsoluteSizeSpan(size, true);

        sb.setSpan(fa, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This span's end flag is inclusive while the size span's is exclusive, so in an editable
        // copy, text inserted at end extends only this span.
        sb.setSpan(new SizedColorSpan(size, context, color), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        return sb;
    }

    public static SpannableString highlightText(String inputString, String targetColorText, int colorId, Boolean styleBold) {

        SpannableString sb = new SpannableString(inputString);

        // Only the first occurrence of targetColorText is styled, and it must occur in
        // inputString, since indexOf otherwise returns -1 and the range would start before the
        // text.
        int fontStart = inputString.indexOf(targetColorText);

        int fontEnd = fontStart + targetColorText.length();

        // colorId goes straight to ForegroundColorSpan, so it must be a color value such as
        // 0xFFFF0000, not a resource id.
        sb.setSpan(new ForegroundColorSpan(colorId), fontStart, fontEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // styleBold is unboxed here, so passing null fails.
        if (styleBold) {
            sb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), fontStart, fontEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return sb;
    }

    /** The recharge screen's name for createClickableText. */
    public static SpannableString buildClickableSpan(String inputString, String targetColorText, int colorId, Boolean styleBold,
                                                     final OnSpanClickListener listener) {
        // Passes every argument through unchanged, so its behavior matches createClickableText
        // exactly.
        return createClickableText(inputString, targetColorText, colorId, styleBold, listener);
    }

    public static SpannableString createClickableText(String inputString, String targetColorText, int colorId, Boolean styleBold,
                                                      final OnSpanClickListener listener) {

        SpannableString sb = new SpannableString(inputString);
        int fontStart = inputString.indexOf(targetColorText);
        int fontEnd = fontStart + targetColorText.length();
        // onClick ignores a null listener. The click only arrives if the TextView has a movement
        // method such as LinkMovementMethod set.
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (listener != null)
                    listener.onSpanClick();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Drawing with linkColor and no underline makes the target look like a colored
                // word rather than a default link.
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor);
                //去掉下划线
                ds.setUnderlineText(false);
            }
        }, fontStart, fontEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        sb.setSpan(new ForegroundColorSpan(colorId), fontStart, fontEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (styleBold) {
            sb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), fontStart, fontEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return sb;
    }

    /**
     * Each target is located separately by indexOf from the start of inputString, so each must
     * occur in it, and equal targets map to the same range. Each range gets its own click span and
     * listener.
     */
    public static SpannableString createMultiClickableText(String inputString,
                                                           String targetText1, String targetText2, String targetText3,
                                                           int colorId, Boolean styleBold,
                                                           final OnSpanClickListener onFirstClick,
                                                           final OnSpanClickListener onSecondClick,
                                                           final OnSpanClickListener onThirdClick) {

        SpannableString sb = new SpannableString(inputString);
        int fontStart = inputString.indexOf(targetText1);
        int fontEnd = fontStart + targetText1.length();
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (onFirstClick != null)
                    onFirstClick.onSpanClick();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor);
                //去掉下划线
                ds.setUnderlineText(false);
            }
        }, fontStart, fontEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        sb.setSpan(new ForegroundColorSpan(colorId), fontStart, fontEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // fontStart and fontEnd are reused for each target, so each pair is computed afresh before
        // its spans are set.
        fontStart = inputString.indexOf(targetText2);
        fontEnd = fontStart + targetText2.length();
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (onSecondClick != null)
                    onSecondClick.onSpanClick();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor);
                //去掉下划线
                ds.setUnderlineText(false);
            }
        }, fontStart, fontEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        sb.setSpan(new ForegroundColorSpan(colorId), fontStart, fontEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        fontStart = inputString.indexOf(targetText3);
        fontEnd = fontStart + targetText3.length();
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (onThirdClick != null)
                    onThirdClick.onSpanClick();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor);
                //去掉下划线
                ds.setUnderlineText(false);
            }
        }, fontStart, fontEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        sb.setSpan(new ForegroundColorSpan(colorId), fontStart, fontEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (styleBold) {
            // Positions are searched again because fontStart and fontEnd now hold the third
            // target's range.
            fontStart = inputString.indexOf(targetText1);
            fontEnd = fontStart + targetText1.length();
            sb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), fontStart, fontEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            fontStart = inputString.indexOf(targetText2);
            fontEnd = fontStart + targetText2.length();
            sb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), fontStart, fontEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            fontStart = inputString.indexOf(targetText3);
            fontEnd = fontStart + targetText3.length();
            sb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), fontStart, fontEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return sb;
    }
}
