/*
 * Placeholder holder that forces its item view to full width and a height derived from the screen
 * width, and binds no data.
 */
package app.ui.recycler;

import android.view.View;
import android.view.ViewGroup;

import app.device.DensityUtil;
import app.ui.recycler.item.BaseHolder;

public class AspectRatioHolder extends BaseHolder{

    /**
     * 宽高/比
     */
    public static final float RATIO = 1613 / 1000f;

    /**
     * Read from the screen width when the holder is built, before the constructor body runs.
     */
    public int itemWidth = DensityUtil.getScreenWidth(getContext());
    public int itemHeight;

    public AspectRatioHolder(View itemView) {
        super(itemView);
        if (itemView != null) {
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            if (params != null) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // RATIO is 1.613, so a width of 1080 gives 1080 × 1.613 / 2 = 871.02, truncated to
                // 871.
                itemHeight = (int) (itemWidth * RATIO / 2);
                params.height = itemHeight;

                itemView.setLayoutParams(params);
            }
        }
    }

    @Override
    public void bind(Object data, int pos) {
        //do nothing
    }
}
