package com.quavatro.ingkee.base.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.quavatro.ingkee.base.ui.R;

import java.util.Collections;
import java.util.List;

/**
 * A custom {@link android.view.View} that displays a Bitmap which scrolls vertically,
 * reversing direction at either end.
 * <p/>
 * Use {@link #setSpeed(float)} to adjust the speed set in the layout XMl
 * Use {@link #startScrolling()} to start scrolling at the current speed.
 * Use {@link #stopScrolling()} to stop scrolling.
 * Use {@link #setSrcByResId(int)} to change the bitmap associated with this view.
 */
public class ScrollingImageView extends View {

    public static final String TAG = "ScrollingImageView";
    /**
     * A wrapper around {@link BitmapFactory#decodeResource(android.content.res.Resources, int)}.
     */
    public static BitmapDecoder BITMAP_DECODER = new BitmapDecoder() {
        @Override
        public Bitmap decode(Context context, int resId) {
            return BitmapFactory.decodeResource(context.getResources(), resId);
        }
    };
    public int currentIndex = 0;
    /**
     * The height of the decoded Bitmap. The scroll direction reverses once the offset
     * plus the view height reaches it.
     */
    public int bitmapHeight = 0;
    /**
     * The height of the view which displays this bitmap, on the screen.
     */
    public int viewHeight = 0;
    public Rect clipBounds = new Rect();
    public List<Bitmap> bitmaps;
    public boolean scrolling;
    public float speed;
    public int bitmapResId;
    /**
     * The amount of scrolling offset applied to this bitmap
     */
    public float offset = 0;
    public int[] frameOrder;

    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            // After layout, retrieve the height
            viewHeight = getMeasuredHeight();
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

    };

    public ScrollingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ParallaxView, 0, 0);

        final int initialState;
        try {
            initialState = typedArray.getInt(R.styleable.ParallaxView_initialState, 0);

            // Read as a dimension, so an XML value becomes pixels moved per frame; the default is
            // 10. Its sign sets the direction.
            this.speed = typedArray.getDimension(R.styleable.ParallaxView_speed, 10f);
            this.bitmapResId = typedArray.getResourceId(R.styleable.ParallaxView_src, 0);
            // Runs before startScrolling so that bitmaps is set by the first draw. A null decode
            // leaves an empty list, and onDraw then draws nothing.
            setBitmap(bitmapResId);
        } finally {
            typedArray.recycle();
        }

        // Auto-start the scrolling
        if (initialState == 0) {
            startScrolling();
        }
    }

    private void setBitmap(int bitmapResId) {
        final Bitmap decodedBitmap = BITMAP_DECODER.decode(getContext(), bitmapResId);
        if (decodedBitmap != null) {
            final List<Bitmap> bitmaps = Collections.singletonList(decodedBitmap);
            // frameOrder maps draw slots to bitmap indices. With a single bitmap it is {0}, so
            // currentIndex always wraps back to 0.
            this.frameOrder = new int[]{0};
            this.bitmaps = bitmaps;
            this.bitmapHeight = getBitmap(0).getHeight();
        } else {
            // On failure, frameOrder and bitmapHeight keep their earlier values.
            this.bitmaps = Collections.emptyList();
        }
    }

    private Bitmap getBitmap(int index) {
        return bitmaps.get(frameOrder[index]);
    }

    public void stopScrolling() {
        if (scrolling) {
            this.scrolling = false;
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas == null) return;
        if (bitmaps.isEmpty()) return;

        canvas.getClipBounds(clipBounds);

        // Account for a moving bitmap. When the offset > bitmap height, we've finished drawing a bitmap.
        while (offset <= -getBitmap(currentIndex).getHeight()) {
            final Bitmap bitmap = getBitmap(currentIndex);
            offset += bitmap.getHeight();
            currentIndex = (currentIndex + 1) % frameOrder.length;
        }

        // Now draw all bitmaps until we've filled the current clip bounds.
        float yPos = offset;
        int i = 0;
        // Tiles bitmaps downward from the offset until the clip height is covered.
        while (yPos < clipBounds.height()) {
            Bitmap bitmap = getBitmap((currentIndex + i) % frameOrder.length);
            final int height = bitmap.getHeight();
            canvas.drawBitmap(bitmap, 0, yPos, null);
            yPos += height;
            i++;
        }

        // Reverses before the bottom edge would come into view. Offset -900, speed 10, viewHeight
        // 100, bitmapHeight 1000 gives 900+10+100 ≥ 1000. Before layout viewHeight is 0, so only
        // the bitmap height bounds the travel.
        if (Math.abs(offset) + Math.abs(speed) + viewHeight >= bitmapHeight) {
            speed = -speed;
        }
        // Reverses when moving back down would push the offset above 0, which would leave a gap at
        // the top.
        if ((offset + Math.abs(speed)) > 0 && speed<0) {
            Log.d(TAG, "onDraw speed 反转 2");
            speed = -speed;
        }

        // Positive speed lowers the offset, moving the image up. A new frame is posted only while
        // scrolling, so after stopScrolling one last draw ends the loop.
        if ((scrolling) && (speed != 0) ) {
            if (speed > 0) {
                Log.d(TAG, "onDraw offset 2:" + offset);
                offset -= Math.abs(speed);
            } else {
                offset += Math.abs(speed);
                Log.d(TAG, "onDraw offset 2:" + offset);
            }
            // We ask the framework to re-draw this element.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                postInvalidateOnAnimation();
            } else {
                postInvalidate();
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // if the view hasn't been explicitly been laid out,
        // listen for the view's layout, then get the dimension.
        if (viewHeight == 0) {
            // The listener removes itself after the first layout, so later size changes are seen
            // only through setViewHeight.
            getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * Starts scrolling at the current speed.
     */
    public void startScrolling() {
        if (!scrolling) {

            scrolling = true;

            // To initiate scrolling, we ask the framework to re-draw this element.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                postInvalidateOnAnimation();
            } else {
                postInvalidate();
            }
        }
    }

    public void setSpeed(float speed) {
        this.speed = speed;

        if (scrolling) {

            // To initiate scrolling with new speed, we ask the framework to re-draw this element.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                postInvalidateOnAnimation();
            } else {
                postInvalidate();
            }
        }
    }

    public void setSrcByResId(int resId) {
        // Changing the bitmap is ignored while scrolling. Call stopScrolling first.
        if (scrolling) {
            return;
        }
        this.bitmapResId = resId;
        setBitmap(resId);
        invalidate();
    }

    public static interface BitmapDecoder {
        public Bitmap decode(Context context, int resId);
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }
}
