// Stand-in for the MagicIndicator page indicator library (JitPack only): not served by any registry; only the members the app calls, written from its callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * Stand-in for the MagicIndicator tab-strip library (published on JitPack only, not served): a rounded line under the selected title. Mode 0 spans the title's slot, mode 2 uses the
 * set line width centred in it.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private float yOffset;
    private Interpolator startInterpolator;
    private Interpolator endInterpolator;
    private int position = -1;
    private int count;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void onPageSelected(int position, int totalCount) {
        this.position = position;
        this.count = totalCount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (position < 0 || count <= 0) {
            return;
        }
        float slot = getWidth() / (float) count;
        float left = slot * position;
        float right = left + slot;
        if (mode == MODE_EXACTLY && lineWidth > 0) {
            float centre = left + slot / 2f;
            left = centre - lineWidth / 2f;
            right = centre + lineWidth / 2f;
        }
        float bottom = getHeight() - yOffset;
        rect.set(left, bottom - lineHeight, right, bottom);
        canvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
    }
}
