/*
 * Adds spacing pixels to the left of every item except adapter position 0, so neighbouring items
 * are separated without a gap before the first one.
 */
package gs.lantaren.fleet

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class LeadingSpaceDecoration(val spacing: Int): RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect,
                                view: View,
                                parent: RecyclerView,
                                state: RecyclerView.State) {
        val childAdapterPosition = parent.getChildAdapterPosition(view)
        if (childAdapterPosition != 0) {
            outRect.left = spacing
        }
    }
}
