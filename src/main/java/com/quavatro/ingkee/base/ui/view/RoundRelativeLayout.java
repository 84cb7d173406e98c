/*
 * Rounds the corners of a RelativeLayout by drawing the children into an offscreen layer and then
 * erasing the area outside each corner's quarter circle. Radii come from XML attributes when attrs
 * are given. Each corner is cut by its own method, which does nothing when that radius is zero or
 * less.
 */
package com.quavatro.ingkee.base.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.quavatro.ingkee.base.ui.R;

public class RoundRelativeLayout extends RelativeLayout {
    /**
     * These 20 px defaults survive only when attrs is null. With attrs, every unset corner falls
     * back to roundRadius, which itself defaults to 0 and so gives square corners.
     */
    public float bottomLeftRadius = 20;
    public float bottomRightRadius = 20;
    public Paint layerPaint;
    public Paint maskPaint;

    public float topLeftRadius = 20;
    public float topRightRadius = 20;

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float radius;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundRelativeLayout);
            radius = ta.getDimension(R.styleable.RoundRelativeLayout_roundRadius, 0.0f);
            this.topLeftRadius = ta.getDimension(R.styleable.RoundRelativeLayout_roundTopLeftRadius, radius);
            this.topRightRadius = ta.getDimension(R.styleable.RoundRelativeLayout_roundTopRightRadius, radius);
            this.bottomLeftRadius = ta.getDimension(R.styleable.RoundRelativeLayout_roundBottomLeftRadius, radius);
            this.bottomRightRadius = ta.getDimension(R.styleable.RoundRelativeLayout_roundBottomRightRadius, radius);
            ta.recycle();
        }
        this.maskPaint = new Paint();
        // With DST_OUT only the paint's alpha counts: the fully opaque -1 erases the destination
        // wherever a path is filled, and anti-aliasing softens the arc edge.
        this.maskPaint.setColor(-1);
        this.maskPaint.setAntiAlias(true);
        this.maskPaint.setStyle(Paint.Style.FILL);
        this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        this.layerPaint = new Paint();
        this.layerPaint.setXfermode(null);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRelativeLayout(Context context) {
        this(context, null);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The layer keeps the erasing inside the children's pixels; drawn directly, DST_OUT would
        // also clear what lies beneath this view on the same canvas. restore then composites the
        // layer back using layerPaint's normal blending.
        canvas.saveLayer(new RectF(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight()), this.layerPaint, 31);
        super.dispatchDraw(canvas);
        // Corners are cut after the children have drawn, so the children are clipped too.
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);
        canvas.restore();
    }

    private void drawTopLeftCorner(Canvas canvas) {
        if (this.topLeftRadius > 0.0f) {
            Path path = new Path();
            path.moveTo(0.0f, this.topLeftRadius);
            path.lineTo(0.0f, 0.0f);
            path.lineTo(this.topLeftRadius, 0.0f);
            // For r = 20 the path runs from (0, 20) to the corner (0, 0) and on to (20, 0). The
            // arc in the oval (0, 0, 40, 40) then sweeps from -90° back to 180°, and closing the
            // path encloses the piece outside the curve.
            path.arcTo(new RectF(0.0f, 0.0f, this.topLeftRadius * 2.0f, this.topLeftRadius * 2.0f), -90.0f, -90.0f);
            path.close();
            canvas.drawPath(path, this.maskPaint);
        }
    }

    private void drawTopRightCorner(Canvas canvas) {
        if (this.topRightRadius > 0.0f) {
            int width = getWidth();
            Path path = new Path();
            path.moveTo(((float) width) - this.topRightRadius, 0.0f);
            path.lineTo((float) width, 0.0f);
            path.lineTo((float) width, this.topRightRadius);
            // The top-left shape, mirrored: the path passes the corner (width, 0), and the arc
            // runs from 0° at (width, r) back to -90° at (width - r, 0).
            path.arcTo(new RectF(((float) width) - (this.topRightRadius * 2.0f), 0.0f, (float) width, this.topRightRadius * 2.0f), 0.0f, -90.0f);
            path.close();
            canvas.drawPath(path, this.maskPaint);
        }
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        if (this.bottomLeftRadius > 0.0f) {
            int height = getHeight();
            Path path = new Path();
            path.moveTo(0.0f, ((float) height) - this.bottomLeftRadius);
            path.lineTo(0.0f, (float) height);
            path.lineTo(this.bottomLeftRadius, (float) height);
            // The arc starts at 90°, the bottom point (r, height), and sweeps 90° to the left edge
            // at (0, height - r).
            path.arcTo(new RectF(0.0f, ((float) height) - (this.bottomLeftRadius * 2.0f), this.bottomLeftRadius * 2.0f, (float) height), 90.0f, 90.0f);
            path.close();
            canvas.drawPath(path, this.maskPaint);
        }
    }

    private void drawBottomRightCorner(Canvas canvas) {
        if (this.bottomRightRadius > 0.0f) {
            int height = getHeight();
            int width = getWidth();
            Path path = new Path();
            path.moveTo(((float) width) - this.bottomRightRadius, (float) height);
            path.lineTo((float) width, (float) height);
            path.lineTo((float) width, ((float) height) - this.bottomRightRadius);
            // The arc runs from 0°, the point (width, height - r), to 90°, the point (width - r,
            // height), where the path began.
            path.arcTo(new RectF(((float) width) - (this.bottomRightRadius * 2.0f), ((float) height) - (this.bottomRightRadius * 2.0f), (float) width, (float) height), 0.0f, 90.0f);
            path.close();
            canvas.drawPath(path, this.maskPaint);
        }
    }
}
