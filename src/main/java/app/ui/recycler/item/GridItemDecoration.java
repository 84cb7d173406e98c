/*
 * Spaces grid cells. getItemOffsets gives the outer columns leftSpacing on their outer side and
 * every inner edge half of horizontalSpacing, with verticalSpacing below each cell. onDraw runs
 * only when a colour was given: it fills a rectangle around each child with that colour, drawn
 * before the item views. All spacings are given in dp and converted to pixels once, in the
 * constructors.
 */
package app.ui.recycler.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    public static final String TAG = "RecyclerGridItemDecoration";
    public int leftSpacing;
    public int horizontalSpacing;
    public int verticalSpacing;
    public int spanCount;
    public Drawable divider;

    public GridItemDecoration(Context context, int left,
                              int horizontal, int vertical, int spanCount) {
        // Spacings are converted to pixels here so the offset and draw code works in pixels.
        this.leftSpacing = dpToPx(context, left);
        this.horizontalSpacing = dpToPx(context, horizontal);
        this.verticalSpacing = dpToPx(context, vertical);
        this.spanCount = spanCount;
    }
    public GridItemDecoration(Context context, int left,
                              int horizontal, int vertical, int spanCount, int color) {
        this.leftSpacing = dpToPx(context, left);
        this.horizontalSpacing = dpToPx(context, horizontal);
        this.verticalSpacing = dpToPx(context, vertical);
        this.spanCount = spanCount;
        this.divider = new ColorDrawable(color);

    }
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (divider == null) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            Rect bounds = new Rect();
            // Here the column comes from the child's index among the attached views, whereas
            // getItemOffsets uses the adapter position.
            int orientation = i % spanCount;
            View view = parent.getChildAt(i);
            bounds.left =  view.getLeft()-(orientation == 0 ? leftSpacing : horizontalSpacing / 2);
            bounds.right = view.getRight()+(orientation == spanCount -1? leftSpacing : horizontalSpacing);
            if(orientation<spanCount){
                bounds.top = view.getTop();
            }else{
                bounds.top = view.getTop()-verticalSpacing;
            }
            bounds.bottom = view.getBottom()+verticalSpacing;
            divider.setBounds(bounds);// 在给出的矩形边界内绘制
            divider.draw(c);
        }
    }




    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With spanCount 3, position 4 is in column 1, a middle column.
        int column = position % spanCount;

        // With left 16dp, horizontal 8dp and density 2 (32px and 16px), column 0 gets 32 on the
        // left and 8 on the right, a middle column gets 8 and 8, and the last column gets 8 and
        // 32.
        outRect.left = column == 0 ? leftSpacing : horizontalSpacing / 2;
        outRect.right = column == spanCount - 1 ? leftSpacing : horizontalSpacing / 2;
        // The first row gets a top offset of 0; other rows leave top as it was passed in.
        if (position < spanCount) {
            outRect.top = 0;
        }
        outRect.bottom = verticalSpacing;
    }

    private int dpToPx(Context context, float dp) {
        if (dp <= 0)
            return 0;
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 5dp at density 2.625 is 13.125, which becomes
        // 13. Zero or negative dp gives 0.
        return (int) (dp * density + 0.5f);
    }
}
