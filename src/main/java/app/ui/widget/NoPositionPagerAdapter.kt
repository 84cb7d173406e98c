/*
 * A RecyclerView smooth scroller whose -1 preferences, SNAP_TO_START, align the target with the
 * start edge on both axes.
 */
package app.ui.widget

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

class NoPositionPagerAdapter(
    c: Context?
) : LinearSmoothScroller(c) {
    override fun getHorizontalSnapPreference() = -1

    override fun getVerticalSnapPreference(): Int {
        return -1
    }
}
