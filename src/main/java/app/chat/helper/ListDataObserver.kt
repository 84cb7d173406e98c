/*
 * Funnels RecyclerView adapter notifications for whole-data changes, inserted ranges and removed
 * ranges into one refresh hook that subclasses implement.
 */
package app.chat.helper

import androidx.recyclerview.widget.RecyclerView

internal abstract class ListDataObserver : RecyclerView.AdapterDataObserver() {

    override fun onChanged() {
        super.onChanged()
        refresh()
    }

    override fun onItemRangeInserted(positionStart: Int, count: Int) {
        super.onItemRangeInserted(positionStart, count)
        refresh()
    }

    override fun onItemRangeRemoved(positionStart: Int, count: Int) {
        super.onItemRangeRemoved(positionStart, count)
        refresh()
    }

    /**
     * Runs after the three handled notifications only; range changes and moves do not trigger it.
     */
    abstract fun refresh()
}
