/*
 * Extends a pager tab title so it can draw a red dot over the text. setRedPoint stores the flag
 * and calls invalidate only when the value changes. onDraw paints the dot after the title, so the
 * dot sits on top of the text.
 */
package torviNor.widget.topbar.title;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Tab title that can show a red dot at its top right (new content behind the tab).
 */
public class NotifiPagerTitleView extends SimplePagerTitleView {
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean redPoint;

    public NotifiPagerTitleView(Context context) {
        super(context);
        dotPaint.setColor(Color.RED);
    }

    public void setTitleTextSize(int unit, float size) {
        setTextSize(unit, size);
    }

    public void setRedPoint(boolean show) {
        if (redPoint != show) {
            redPoint = show;
            invalidate();
        }
    }

    public boolean hasRedPoint() {
        return redPoint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (redPoint) {
            // The radius is 3 dp in pixels. At density 2 it is 6 px, so the centre lies 12 px in
            // from the right and top edges and the dot keeps a 6 px margin.
            float r = getResources().getDisplayMetrics().density * 3;
            canvas.drawCircle(getWidth() - r * 2, r * 2, r, dotPaint);
        }
    }
}
