package app.voice.choose

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(private val horizontalSpacing: Int, private val verticalSpacing: Int) :
    RecyclerView.ItemDecoration() {

    /**
     * Top and bottom both get verticalSpacing, so adjacent rows end up twice that apart.
     */
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Two columns: even positions get the horizontal spacing on the right, odd ones on the left
        if (parent.getChildAdapterPosition(view) % 2 == 0) {
            // A detached view gives position -1, and -1 % 2 is -1, so it takes the else branch.
            outRect.set(0, verticalSpacing, horizontalSpacing, verticalSpacing)
        } else {
            outRect.set(horizontalSpacing, verticalSpacing, 0, verticalSpacing)
        }
    }
}
