package torviNor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import d.b.h0;
import d.b.i0;

/**
 * ViewPager whose height follows the current primary page, with horizontal paging that can be
 * switched off.
 */
public class WrapViewPager extends ViewPager {
    public WrapPagerAdapter pagerAdapter = null;

    public boolean scrollEnabled = true;

    public WrapViewPager(@h0 Context context) {
        this(context, null);
    }

    public WrapViewPager(@h0 Context context, @i0 AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * When disabled, touches are neither consumed nor intercepted, and the pager reports it cannot
     * scroll, so other views get the gesture.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return scrollEnabled && super.canScrollHorizontally(direction);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scrollEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The primary page is measured with unbounded height, and the pager then takes exactly
        // that height. Until a primary page exists, the incoming spec is used.
        View primaryView = pagerAdapter == null ? null : pagerAdapter.getPrimaryView();
        if (primaryView != null) {
            primaryView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(primaryView.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setAdapter(@i0 d.h0.a.a_2 adapter) {
        // onMeasure needs getPrimaryView, so any other adapter is rejected. A null adapter also
        // fails this check and throws.
        if (!(adapter instanceof WrapPagerAdapter)) {
            throw new IllegalArgumentException("Please use WarpPagerAdapter");
        }
        pagerAdapter = (WrapPagerAdapter) adapter;
        super.setAdapter(adapter);
    }

    public void setCanScrollHorizontally(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public static abstract class WrapPagerAdapter extends d.h0.a.a_2 {
        public View primaryView = null;

        public View getPrimaryView() {
            return primaryView;
        }

        @Override
        public final void setPrimaryItem(@h0 ViewGroup container, int position, @h0 Object object) {
            super.setPrimaryItem(container, position, object);
            // Only pages whose object is the View itself are tracked. Otherwise the previous
            // primaryView stays.
            if (object instanceof View) {
                primaryView = (View) object;
                if (container != null) {
                    // Posted so the re-measure to the new page's height runs after the current
                    // pass, since ViewPager can call this while measuring.
                    container.post(new Runnable() {
                        @Override
                        public void run() {
                            container.requestLayout();
                        }
                    });
                }
            }
            // Runs for every primary change, including objects that are not Views.
            onPrimaryItemChanged(container, position, object);
        }

        public void onPrimaryItemChanged(@h0 ViewGroup container, int position, @h0 Object object) {
        }

        @Override
        public final void setPrimaryItem(@h0 View container, int position, @h0 Object object) {
            super.setPrimaryItem(container, position, object);
            // This overload records the view but neither requests a layout nor calls the hook.
            if (object instanceof View) {
                primaryView = (View) object;
            }
        }
    }
}
