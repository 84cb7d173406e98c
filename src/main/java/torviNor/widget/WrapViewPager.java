/*
 * ViewPager whose height follows the current page, with a switch to turn off swiping. Its adapter
 * must be a WrapPagerAdapter, which records the primary page's view and asks for a new layout when
 * that changes. onMeasure then measures that view with unlimited height and fixes the pager to its
 * height. Pages are tracked only when the adapter's item object is the page View itself.
 */
package torviNor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

public class WrapViewPager extends ViewPager {
    public WrapPagerAdapter pagerAdapter = null;

    public boolean scrollEnabled = true;

    public WrapViewPager(@NonNull Context context) {
        this(context, null);
    }

    public WrapViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // With scrolling off, the pager reports it cannot scroll, ignores touch events and never
        // intercepts, so touches go to its children.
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
        View primaryView = pagerAdapter == null ? null : pagerAdapter.getPrimaryView();
        if (primaryView != null) {
            // The page gets the pager's width and an unbounded height, and its measured height
            // becomes the pager's exact height; without a tracked page the given spec is used as
            // is.
            primaryView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(primaryView.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        // Any other adapter, null included, throws, because onMeasure relies on the primary view
        // this adapter records.
        if (!(adapter instanceof WrapPagerAdapter)) {
            throw new IllegalArgumentException("Please use WarpPagerAdapter");
        }
        pagerAdapter = (WrapPagerAdapter) adapter;
        super.setAdapter(adapter);
    }

    public void setCanScrollHorizontally(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public static abstract class WrapPagerAdapter extends PagerAdapter {
        public View primaryView = null;

        public View getPrimaryView() {
            return primaryView;
        }

        /**
         * This method is final so the tracking always runs; subclasses hook in through
         * onPrimaryItemChanged, which is called after each update.
         */
        @Override
        public final void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            View previousPrimaryView = primaryView;
            super.setPrimaryItem(container, position, object);
            // Only pages whose object is the View itself are tracked, and only a new primary page
            // asks for a re-measure (populate calls this on every layout pass). Otherwise the
            // previous primaryView stays.
            if (object instanceof View && object != previousPrimaryView) {
                primaryView = (View) object;
                if (container != null) {
                    // The layout request is posted so it runs after the current pass, not inside
                    // it.
                    container.post(new Runnable() {
                        @Override
                        public void run() {
                            container.requestLayout();
                        }
                    });
                }
            }
            onPrimaryItemChanged(container, position, object);
        }

        public void onPrimaryItemChanged(@NonNull ViewGroup container, int position, @NonNull Object object) {
        }

        /**
         * This older overload updates primaryView without a new layout and without calling
         * onPrimaryItemChanged.
         */
        @Override
        public final void setPrimaryItem(@NonNull View container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            if (object instanceof View) {
                primaryView = (View) object;
            }
        }
    }
}
