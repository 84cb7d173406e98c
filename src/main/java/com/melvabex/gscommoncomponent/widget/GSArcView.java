/*
 * Paints a filled circle far wider than the view, centered below its top, so the view shows a
 * curved upper edge. onSizeChanged sizes the circle from the width and curvature and sets a
 * diagonal gradient shader, and onDraw only draws the circle.
 */
package com.melvabex.gscommoncomponent.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class GSArcView extends View {
    public Paint paint;
    public Point center;
    public float radius;
    public float curvature = 50.0F;
    public int startColor, endColor;
    public LinearGradient gradient;

    public GSArcView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        center = new Point();
        startColor = Color.parseColor("#FF80BA");
        endColor = Color.parseColor("#FF70AE");

    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawCircle(center.x, center.y, radius, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int height = getHeight();
        int width = getWidth();
        // Radius is (w/2)^2 / (2*curvature). For example, width 400 gives 200*200/100 = 400 and a
        // center at (200, 400), so the top touches y 0 and the edges sit near y 54.
        radius = getWidth() / 2.0F * (getWidth() / 2.0F) / (curvature * 2.0F);
        center.x = width / 2;
        center.y = (int) radius;
        // If either color is zero, no gradient is built, leaving the white fill or the earlier
        // shader.
        if (startColor != 0 && endColor != 0) {
            gradient = new LinearGradient(0, 0, width, height, startColor, endColor, Shader.TileMode.MIRROR);
            paint.setShader(gradient);
        }
    }

    /**
     * New colors take effect only when onSizeChanged next rebuilds the gradient, since this method
     * does not redraw.
     */
    public void setColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }
}
