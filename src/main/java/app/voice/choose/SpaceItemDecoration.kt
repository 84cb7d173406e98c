package app.voice.choose

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration(
    val spanCount: Int,
    val totalSpace: Float
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        // With one column, offsets stay as super set them and spanCount - 1 is never zero.
        if (spanCount <= 1) {
            return
        }

        val position = parent.getChildAdapterPosition(view)
        // The first item of each row keeps no left offset
        when (position % spanCount) {
            // Example: spanCount 3, totalSpace 30, position 4 gives 4 % 3 = 1 and left = 30 * 1 /
            // 2 = 15.
            0 -> outRect.left = 0
            else -> outRect.left = (totalSpace * (position % spanCount) / (spanCount - 1)).toInt()
        }
    }
}
