/*
 * Styles a text span with a colour resource and a size in dp, scaling dp by the display density
 * both when the span is drawn and when it is measured; size 14 at density 3 gives 42-pixel text.
 */
package app.common.ui;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.text.style.UpdateAppearance;

import androidx.core.content.ContextCompat;

/**
 * Link-styled text: the colour resource's colour at size dp, without underline.
 */
public class SizedColorSpan extends MetricAffectingSpan implements UpdateAppearance {

    private final int size;
    private final Context context;
    private final int color;

    public SizedColorSpan(int size, Context context, int color) {
        this.size = size;
        this.context = context;
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        // color holds a resource id, resolved on every draw, not a colour value.
        tp.setColor(ContextCompat.getColor(context, color));
        tp.setTextSize(size * context.getResources().getDisplayMetrics().density);
        tp.setUnderlineText(false);
    }

    @Override
    public void updateMeasureState(TextPaint tp) {
        tp.setTextSize(size * context.getResources().getDisplayMetrics().density);
    }
}
