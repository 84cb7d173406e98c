/*
 * Joins text pieces into one styled CharSequence, where each piece carries a span object that
 * covers exactly that piece's characters.
 */
package app.device;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.TextView;

public class SpanBuilder {
    public static CharSequence buildSpannable(SpanPart... parts) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Running end offset; for example, parts "ab" and "cde" get spans over [0,2) and [2,5).
        int last = 0;
        for (SpanPart span : parts) {
            String text = SpanPart.textOf(span);
            int start = last;
            last += text.length();
            builder.append(text);
            // Exclusive-exclusive flags keep text inserted later at a boundary from joining the
            // neighbouring span. Each text must be non-null, because its length is read.
            builder.setSpan(SpanPart.spanOf(span), start, last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public static void setSpannableText(TextView view, SpanPart... parts) {
        view.setText(buildSpannable(parts));
    }

    public static class SpanPart {
        public String text;
        public Object span;

        public SpanPart(String text, Object span) {
            this.text = text;
            this.span = span;
        }

        public static String textOf(SpanPart span) {
            return span.getText();
        }

        public static Object spanOf(SpanPart span) {
            return span.getSpan();
        }

        public static SpanPart of(String text, Object span) {
            return new SpanPart(text, span);
        }

        private String getText() {
            return text;
        }

        private Object getSpan() {
            return span;
        }
    }
}
