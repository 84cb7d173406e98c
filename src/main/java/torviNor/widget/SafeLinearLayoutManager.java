/*
 * LinearLayoutManager that scales horizontal scrolling by scrollRatio and turns off predictive
 * item animations. It also swallows exceptions from scrolling and child layout, and a failed
 * scroll returns 0.
 */
package torviNor.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SafeLinearLayoutManager extends LinearLayoutManager {

    public SafeLinearLayoutManager(Context context) {
        super(context);
    }

    public SafeLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public SafeLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    /**
     * A ratio of 1.0 leaves scrolling unchanged.
     */
    public double scrollRatio = 1.0;

    public void setScrollRatio(double ratio) {
        this.scrollRatio = ratio;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            int compute = super.scrollHorizontallyBy((int) (scrollRatio * dx), recycler, state);
            // When the scaled scroll is fully consumed, the original dx is reported. For ratio 0.5
            // and dx 40 the list moves 20 and 40 is returned, while a partial move of 12 at an
            // edge returns 12.
            if (compute == (int) (scrollRatio * dx)) {
                compute = dx;
            }
            return compute;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
        }
    }
}
