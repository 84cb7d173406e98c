/*
 * Applies Android text styles to one SpannableString through chained calls. Each style method
 * builds a span and passes it to applySpan, which attaches it to the whole text, so calls stack
 * rather than targeting ranges. Differently styled parts are built as separate builders and
 * concatenated with join. The to-accessors all return the same mutable object the calls changed.
 */
package i.u.c.b.b.textutil;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.Arrays;

public final class SpannableBuilder {
    /**
     * Mutated in place by every style call.
     */
    public final SpannableString spannable;

    public SpannableBuilder(SpannableString spannable) {
        this.spannable = spannable;
    }

    /**
     * SpannableString.valueOf reuses the argument when it already is a SpannableString, so styling
     * then changes the caller's object.
     */
    public static SpannableBuilder of(@NonNull CharSequence text) {
        return new SpannableBuilder(SpannableString.valueOf(text));
    }

    public static CharSequence join(@NonNull CharSequence... pieces) {
        return join(Arrays.asList(pieces));
    }

    public static CharSequence join(Iterable<? extends CharSequence> pieces) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        for (CharSequence cs : pieces) {
            // Appending a Spanned keeps its spans at their new offsets, so each piece keeps its
            // styles in the result. No pieces gives an empty builder.
            ssb.append(SpannableString.valueOf(cs));
        }
        return ssb;
    }

    public SpannableBuilder color(int color) {
        applySpan(new ForegroundColorSpan(color));
        return this;
    }

    public SpannableBuilder bold() {
        applySpan(new StyleSpan(Typeface.BOLD));
        return this;
    }

    public SpannableBuilder italic() {
        applySpan(new StyleSpan(Typeface.ITALIC));
        return this;
    }

    public SpannableBuilder boldItalic() {
        applySpan(new StyleSpan(Typeface.BOLD_ITALIC));
        return this;
    }

    public SpannableBuilder underline() {
        applySpan(new UnderlineSpan());
        return this;
    }

    public SpannableBuilder strikethrough() {
        applySpan(new StrikethroughSpan());
        return this;
    }

    public Spannable toSpannable() {
        return spannable;
    }

    public SpannableString toSpannableString() {
        return spannable;
    }

    public CharSequence toCharSequence() {
        return spannable;
    }

    public SpannableBuilder image(Drawable d) {
        // ImageSpan replaces the characters it covers, so over the whole text the drawable is
        // drawn instead of all of it.
        applySpan(new ImageSpan(d));
        return this;
    }

    public SpannableBuilder relativeSize(float p) {
        // p scales the current size; for example, 1.5f draws at 150%.
        applySpan(new RelativeSizeSpan(p));
        return this;
    }

    public SpannableBuilder absoluteSize(int px) {
        // px is taken as pixels, not sp or dp.
        applySpan(new AbsoluteSizeSpan(px));
        return this;
    }

    public SpannableBuilder clickable(final View.OnClickListener listener, final int color) {
        // Draws the text in the given color and always underlined, in place of the default link
        // look. Clicks reach the listener only if the TextView dispatches them to spans, for
        // example with LinkMovementMethod set.
        applySpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(true);
            }
        });
        return this;
    }

    public SpannableBuilder clickable(final View.OnClickListener listener) {
        // Keeps ClickableSpan's default drawing: the paint's link color with underline.
        applySpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }
        });
        return this;
    }

    private void applySpan(CharacterStyle span) {
        // Covers 0 to length. EXCLUSIVE_EXCLUSIVE keeps text added next to it later, for example
        // by join, outside the span.
        spannable.setSpan(span, 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
