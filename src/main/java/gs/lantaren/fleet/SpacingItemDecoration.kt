/*
 * Pads every item by horizontalSpacing on the left and right and by verticalSpacing on the top and
 * bottom. The gap between two neighbours is therefore twice the value: a spacing of 8 gives 16.
 */
package gs.lantaren.fleet

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(private val horizontalSpacing: Int, private val verticalSpacing: Int): RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect,
                                view: View,
                                parent: RecyclerView,
                                state: RecyclerView.State) {
        outRect.left = horizontalSpacing
        outRect.right = horizontalSpacing
        outRect.bottom = verticalSpacing
        outRect.top = verticalSpacing
    }
}
